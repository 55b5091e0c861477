package feature.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A panel with its title above its content. */
public class TitledPanel extends JPanel {
    private final JLabel title;

    public TitledPanel(trader.common.tag.Tag tag, String text, JComponent content) {
        super(new BorderLayout());
        title = new JLabel(text);
        setName(tag.getKey());
        add(title, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    /** A SwingConstants alignment of the title. */
    public void setTitleAlignment(int alignment) {
        title.setHorizontalAlignment(alignment);
    }
}
