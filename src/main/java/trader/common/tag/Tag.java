package trader.common.tag;

import ji18n.Language;

/** A name the user sees, looked up in the language bundle (a name with no text shows as is). */
public class Tag implements TagProvider {
    private final String key;

    public Tag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The text with {0}, {1}, ... filled from the values. */
    public String format(Object[] values) {
        return java.text.MessageFormat.format(getText(), values);
    }

    public String getText() {
        return Language.getText(key);
    }

    public String getTitle() {
        return getText();
    }

    public Tag getTag() {
        return this;
    }
}
