package jfix;

/** The token the formatter table passes to the security types' package constructors. */
final class SecurityTypeAccess {
    private SecurityTypeAccess() {
    }
}
