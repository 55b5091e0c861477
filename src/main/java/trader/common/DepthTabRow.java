package trader.common;

import javax.swing.JButton;

/** The depth tab's header: its button expands and collapses the tab. */
class DepthTabRow extends feature.ui.PanelRow {
    DepthTabRow(final DepthTabContainer owner, feature.ui.DebugFlags debugFlags) {
        JButton toggle = new JButton(trader.common.tag.ColumnTags.MARKET_DEPTH.getTitle());
        toggle.addActionListener(e -> owner.getTab().toggleExpanded());
        add(toggle);
    }
}
