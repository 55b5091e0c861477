package jutils;

/** Text helpers. */
public class TextUtils {
    /** The number the digits of the text make, in their order; 0 when it has none. */
    public static long extractDigits(String text) {
        long number = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                number = number * 10 + (text.charAt(i) - '0');
            }
        }
        return number;
    }
}
