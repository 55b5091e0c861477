package trader.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An exchange button of the depth panel: selects or deselects its row and lays the rows out. */
class RowLabelAction extends AbstractAction {
    private final MarketDepthPanel panel;
    private final DepthRow row;

    RowLabelAction(MarketDepthPanel panel, String label, DepthRow row) {
        super(label);
        this.panel = panel;
        this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
        row.setSelected(!row.isSelected());
        MarketDepthPanel.setFocusTarget(panel, row.getButton());
        MarketDepthPanel.runLayout(panel);
    }
}
