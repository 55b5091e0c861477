package jutils;

/** The current time. */
public class TimeSource {
    public static long now() {
        return System.currentTimeMillis();
    }
}
