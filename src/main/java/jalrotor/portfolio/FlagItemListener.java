package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Flags the selected holdings: a service of the server. */
class FlagItemListener implements ActionListener {
    private final PortfolioContextMenu menu;

    FlagItemListener(PortfolioContextMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio.unserved(e);
    }
}
