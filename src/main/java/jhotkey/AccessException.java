package jhotkey;

/** A tool the user may not open: its feature is off, or its code could not be loaded. */
public class AccessException extends Exception {
    private AccessException(String message) {
        super(message);
    }

    public static AccessException notEnabled() {
        return new AccessException("feature not enabled");
    }

    public static AccessException loadFailed() {
        return new AccessException("tool could not be loaded");
    }
}
