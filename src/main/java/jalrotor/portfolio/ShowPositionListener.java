/*
 * A menu action of the full portfolio menu: a click makes the menu's view show one position dialog
 * per selected row.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the selected holding's position. */
class ShowPositionListener implements ActionListener {
    private final FullPortfolioMenu menu;

    ShowPositionListener(FullPortfolioMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.showPosition();
    }
}
