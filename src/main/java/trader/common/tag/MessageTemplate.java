package trader.common.tag;

import java.text.MessageFormat;

import ji18n.Language;

/** A text of the language bundle with {0}, {1}, ... filled from arguments. */
public class MessageTemplate {
    private final String key;

    public MessageTemplate(String key) {
        this.key = key;
    }

    public String format(Object[] args) {
        return MessageFormat.format(Language.getText(key), args);
    }
}
