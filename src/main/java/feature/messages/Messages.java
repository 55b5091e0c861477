package feature.messages;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import ji18n.Language;

/** A question the client asks the user, by the language key of its text. */
public class Messages {
    public static final Messages CELL_PROMPT = new Messages("FX_Replace_Cell_Prompt");

    private final String key;

    private Messages(String key) {
        this.key = key;
    }

    public MessageFormat formatter() {
        return new MessageFormat(Language.get(key));
    }

    /** Asks the question; true for Yes. */
    public boolean confirm(String text) {
        return JOptionPane.showConfirmDialog(null, text, "FX", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
