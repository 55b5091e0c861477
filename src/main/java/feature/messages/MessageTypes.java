package feature.messages;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import ji18n.Language;

/**
 * A message the client may tell the user, by the language key of its text. A type the user has
 * turned on opens a dialog offering help; one turned off is only logged.
 */
public class MessageTypes {
    public static final MessageTypes PENDING_MARKET_DATA = new MessageTypes("Pending_Market_Data");
    public static final MessageTypes ENTRY_MARKET_DATA = new MessageTypes("Entry_Market_Data");
    public static final MessageTypes EXCHANGE_MARKET_DATA = new MessageTypes("Exchange_Market_Data");

    private final String key;
    private volatile boolean enabled;

    private MessageTypes(String key) {
        this.key = key;
    }

    public MessageFormat getFormat() {
        return new MessageFormat(Language.get(key));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Tells the text; true when the user asks for help. */
    public boolean show(String text) {
        if (!enabled) {
            jutils.Logger2.log(key + ": " + text);
            return false;
        }
        return JOptionPane.showOptionDialog(null, text, Language.getText(key), JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, new String[] { "OK", "Help" }, "OK") == 1;
    }
}
