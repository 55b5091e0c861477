/*
 * Shows an OptionPanel under the given title; getPanel returns that same panel, typed as a JPanel.
 */
package trader.option.gui;

import javax.swing.JPanel;

import trader.tab.Tab;

/** A tab showing an option panel. */
public class OptionTab extends Tab {
    private final JPanel panel;

    public OptionTab(String title, OptionPanel panel) {
        super(title);
        this.panel = panel;
        add(panel);
    }

    public JPanel getPanel() {
        return panel;
    }
}
