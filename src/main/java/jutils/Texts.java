package jutils;

/** A code as it is shown: trimmed and upper case. */
public class Texts {
    public static String format(String code) {
        return code == null ? "" : code.trim().toUpperCase();
    }
}
