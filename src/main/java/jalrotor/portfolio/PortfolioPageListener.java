/*
 * A full-portfolio menu action that opens the account's portfolio page through the menu's
 * portfolio3 view.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the account's portfolio page. */
class PortfolioPageListener implements ActionListener {
    private final FullPortfolioMenu menu;

    PortfolioPageListener(FullPortfolioMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.openPortfolioPage();
    }
}
