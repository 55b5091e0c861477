/*
 * A menu action of the full portfolio menu: a click clears the last-to-liquidate mark of every
 * selected row, through the view the menu holds.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clears the selected holdings' last-to-liquidate mark. */
class RemoveLiquidationListener implements ActionListener {
    private final FullPortfolioMenu menu;

    RemoveLiquidationListener(FullPortfolioMenu menu, PortfolioView view) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.setLastToLiquidate(false);
    }
}
