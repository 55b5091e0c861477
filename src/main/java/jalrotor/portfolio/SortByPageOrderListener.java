package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Puts the rows back in the order they came. */
class SortByPageOrderListener implements ActionListener {
    private final PortfolioContextMenu menu;

    SortByPageOrderListener(PortfolioContextMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio.getTableModel().unsort();
    }
}
