package calrelor;

/** Bytes of the FIX wire format. */
public class SystemConstants {
    /** Ends each tag=value field. */
    public static final char SOH = '\001';
}
