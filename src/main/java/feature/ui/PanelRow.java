package feature.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The header row of a collapsible panel. */
public class PanelRow extends JPanel {
    public PanelRow() {
        super(new FlowLayout(FlowLayout.LEFT));
    }
}
