package jutils;

/** Numbers read from texts. */
public class NumberUtil {
    /** The text's whole number; 0 when it holds none. */
    public static long toLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
