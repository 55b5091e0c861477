package ji18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts the user sees, by key, from the language bundle; a key with no text is shown as is. */
public class Language {
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("ji18n.language");

    public static String getText(String key) {
        try {
            return TEXTS.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String get(String key) {
        return getText(key);
    }

    public static String getString(String key) {
        return getText(key);
    }

    /** The key's text with {0}, {1}... filled from the arguments. */
    public static String format(String key, String[] args) {
        return java.text.MessageFormat.format(getText(key), (Object[]) args);
    }

    public static String translate(String key) {
        return getText(key);
    }
}
