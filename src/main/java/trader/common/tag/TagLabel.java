package trader.common.tag;

import javax.swing.JLabel;

import ji18n.Language;

/** A label showing the text of a language key. */
@SuppressWarnings("serial")
public class TagLabel extends JLabel {
    public TagLabel(String key) {
        super(Language.get(key));
    }
}
