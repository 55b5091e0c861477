package trader.common.tag;

import ji18n.Language;

/** A name the user sees, looked up in the language bundle (a name with no text shows as is). */
public class Tag implements TagProvider {
    private final String key;

    public Tag(String key) {
        this.key = key;
    }

    public String getText() {
        return Language.getText(key);
    }

    public Tag getTag() {
        return this;
    }
}
