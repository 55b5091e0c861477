package jfix;

/** Settings of the FIX message code. */
public class Config {
    /** Ends each tag=value field of a message. */
    public static final char FIELD_SEPARATOR = '\001';
    /** Never set: the code's alternate branches stay off. */
    public static boolean bypassMode;
}
