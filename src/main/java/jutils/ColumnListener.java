package jutils;

/** Told the session's refresh events. */
public interface ColumnListener {
    void handleEvent(Object event);
}
