/*
 * A menu action that sets the last-to-liquidate mark through the liquidation menu's portfolio2
 * view.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Marks the selected holdings to be liquidated last. */
class LiquidationSetListener implements ActionListener {
    private final LiquidationPortfolioMenu menu;

    LiquidationSetListener(LiquidationPortfolioMenu menu, PortfolioView view) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        // Passing true sets the mark; LiquidationRemoveListener passes false to clear it.
        menu.portfolio2.setLastToLiquidate(true);
    }
}
