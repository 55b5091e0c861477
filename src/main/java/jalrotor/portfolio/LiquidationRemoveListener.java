/*
 * A menu action that clears the last-to-liquidate mark through the liquidation menu's portfolio2
 * view.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clears the selected holdings' last-to-liquidate mark. */
class LiquidationRemoveListener implements ActionListener {
    private final LiquidationPortfolioMenu menu;

    LiquidationRemoveListener(LiquidationPortfolioMenu menu, PortfolioView view) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        // Passing false clears the mark; LiquidationSetListener passes true to set it.
        menu.portfolio2.setLastToLiquidate(false);
    }
}
