package trader.common.tag;

import javax.swing.JButton;

import ji18n.Language;

/** A button showing the text of a language key. */
@SuppressWarnings("serial")
public class TagButton extends JButton {
    public TagButton(String key) {
        super(Language.get(key));
    }
}
