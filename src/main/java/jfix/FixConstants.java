package jfix;

/** Fixed texts of the FIX layer. */
public class FixConstants {
    /** The first line a program writes to its log about the FIX layer. */
    public static final String STARTUP_INFO = "FIX 4.1 session layer, fields separated by SOH";
}
