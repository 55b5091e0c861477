package jfix;

/** The session's refresh once it knows its accounts and features; column lists drop what the session hides. */
public class RefreshEvent {
    /** The client's build number, which the server's version maps are keyed by. */
    public static final int BUILD_NUMBER = 1;
}
