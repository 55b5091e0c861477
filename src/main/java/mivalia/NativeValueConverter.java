/*
 * Picks the conversion by comparing the class with each native type, primitive or wrapper alike,
 * in turn; a number that doesn't parse, an empty text for a character, or a class not listed gives
 * null.
 */
package mivalia;

/** Converts the text of an XML value to a string, number, character or boolean. */
public class NativeValueConverter {
    public static Object fromString(Class c, String s) {
        try {
            if (c == String.class) {
                return s;
            }
            // Numbers and booleans are trimmed first, so " 42 " reads as 42, while a String keeps
            // its spaces.
            if (c == Integer.class || c == int.class) {
                return Integer.valueOf(s.trim());
            }
            if (c == Long.class || c == long.class) {
                return Long.valueOf(s.trim());
            }
            if (c == Double.class || c == double.class) {
                return Double.valueOf(s.trim());
            }
            if (c == Float.class || c == float.class) {
                return Float.valueOf(s.trim());
            }
            if (c == Short.class || c == short.class) {
                return Short.valueOf(s.trim());
            }
            if (c == Byte.class || c == byte.class) {
                return Byte.valueOf(s.trim());
            }
            if (c == Boolean.class || c == boolean.class) {
                // Any text but true, in any case, reads as false, never null.
                return Boolean.valueOf(s.trim());
            }
            if ((c == Character.class || c == char.class) && s.length() > 0) {
                return Character.valueOf(s.charAt(0));
            }
        } catch (NumberFormatException e) {
            // not a number: no value
        }
        return null;
    }
}
