/*
 * A menu action of the full portfolio menu: a click marks every selected row's holding to be
 * liquidated last, through the menu's view.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Marks the selected holdings to be liquidated last. */
class SetLiquidationListener implements ActionListener {
    private final FullPortfolioMenu menu;

    SetLiquidationListener(FullPortfolioMenu menu, PortfolioView view) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.setLastToLiquidate(true);
    }
}
