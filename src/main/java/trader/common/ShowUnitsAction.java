package trader.common;

import java.awt.event.ActionEvent;

/** Turns the depth panel's display of sizes in units on and off. */
class ShowUnitsAction extends trader.action.PanelAction {
    private final MarketDepthPanel panel;
    private boolean on;

    ShowUnitsAction(MarketDepthPanel panel, trader.common.tag.Tag tag, DisplayModes mode) {
        super(tag.getText());
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        on = !on;
        putValue(SELECTED_KEY, on);
        MarketDepthPanel.refreshLater(panel);
    }
}
