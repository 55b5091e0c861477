package jfix;

/** The session's refresh once it knows its accounts and features; column lists drop what the session hides. */
public class RefreshEvent {
}
