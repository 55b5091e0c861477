package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the selected holdings' flags: a service of the server. */
class RemoveItemListener implements ActionListener {
    private final PortfolioContextMenu menu;

    RemoveItemListener(PortfolioContextMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio.unserved(e);
    }
}
