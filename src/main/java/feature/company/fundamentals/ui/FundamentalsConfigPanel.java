/*
 * Offers two radio buttons in one ButtonGroup, preselected from the config's current grouping.
 * Each click writes its grouping back to the config, which tells its listeners only when the value
 * actually changes, so clicking the button that is already selected notifies no one.
 */
package feature.company.fundamentals.ui;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import feature.company.fundamentals.types.FundamentalsConfig;

import ji18n.Language;

/** Chooses how the fundamentals window groups its contracts. */
public class FundamentalsConfigPanel extends JPanel {
    public FundamentalsConfigPanel(final FundamentalsConfig config) {
        JRadioButton byType = new JRadioButton(Language.get("Group_by_type"), !config.isGroupedByExchange());
        JRadioButton byExchange = new JRadioButton(Language.get("Group_by_exchange"), config.isGroupedByExchange());
        ButtonGroup group = new ButtonGroup();
        group.add(byType);
        group.add(byExchange);
        byType.addActionListener(e -> config.setGroupedByExchange(false));
        byExchange.addActionListener(e -> config.setGroupedByExchange(true));
        add(byType);
        add(byExchange);
    }
}
