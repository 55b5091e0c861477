package jfix;

/** Tells whether a text can go into a field of a message. */
public class Validator {
    /** Non-empty and without the field separator. */
    /** An advisor's group id: a name, not an account code (letters then digits). */
    public static boolean isGroupId(String id) {
        return id != null && !id.matches("[A-Za-z]+[0-9]+");
    }

    public static boolean validate(String text) {
        return text != null && text.length() > 0 && text.indexOf(Config.FIELD_SEPARATOR) < 0;
    }
}
