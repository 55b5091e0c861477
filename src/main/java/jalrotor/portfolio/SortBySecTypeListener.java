/*
 * A menu action: a click asks the table model of the menu's view to sort its rows, passing the
 * arguments true and 0.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sorts the rows by security type. */
class SortBySecTypeListener implements ActionListener {
    private final PortfolioContextMenu menu;

    SortBySecTypeListener(PortfolioContextMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio.getTableModel().sort(true, 0);
    }
}
