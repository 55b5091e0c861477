package feature.details.order.components;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.search.recorder.RecorderUtil;

/** Shows an order's text. */
public class OrderPanel extends JPanel {
    private final JLabel text;

    public OrderPanel(String text) {
        this.text = new JLabel(text);
        add(this.text);
    }

    public String getRawText() {
        return text.getText();
    }

    /** The text as the recorder keeps it: its language key where it has one. */
    public String getDecodedText() {
        return RecorderUtil.encode(text.getText());
    }
}
