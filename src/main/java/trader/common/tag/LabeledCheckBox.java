package trader.common.tag;

import javax.swing.JCheckBox;

import ji18n.Language;

/** A check box labelled with the text of a language key. */
public class LabeledCheckBox extends JCheckBox {
    public LabeledCheckBox(String key) {
        super(Language.get(key));
    }

    public LabeledCheckBox(Tag tag) {
        super(tag.getText());
    }
}
