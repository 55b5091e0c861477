package jfix;

/** Tells whether a text can go into a field of a message. */
public class Validator {
    /** Non-empty and without the field separator. */
    public static boolean validate(String text) {
        return text != null && text.length() > 0 && text.indexOf(Config.FIELD_SEPARATOR) < 0;
    }
}
