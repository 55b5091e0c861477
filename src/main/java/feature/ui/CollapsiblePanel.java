package feature.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A header row over a content that the row expands and collapses; it starts collapsed. */
public abstract class CollapsiblePanel extends JPanel {
    private final JComponent content;
    private boolean expanded;

    protected CollapsiblePanel(JComponent content) {
        super(new BorderLayout());
        this.content = content;
        content.setVisible(false);
    }

    protected abstract PanelRow createRow(DebugFlags debugFlags);

    /** Shows or hides the content; true when it is now shown. */
    public boolean toggleExpanded() {
        expanded = !expanded;
        content.setVisible(expanded);
        revalidate();
        return expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Builds the panel: its header row, then its content. */
    public void runWithHealthCheck() {
        add(createRow(new DebugFlags()), BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        revalidate();
    }
}
