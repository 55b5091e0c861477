package jcolumn;

import javax.swing.JPanel;

import trader.common.UiUtils;

/** A titled section of a panel; a subclass builds its content (buildContent) into the panel it is given. */
@SuppressWarnings("serial")
public abstract class PanelSection extends JPanel {
    protected PanelSection(String title) {
        setBorder(UiUtils.createTitledBorder(title));
    }

    protected abstract void buildContent(JPanel panel);
}
