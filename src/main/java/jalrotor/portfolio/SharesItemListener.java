package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shares (stock loan) of the selected holding: a service of the server. */
class SharesItemListener implements ActionListener {
    private final PortfolioContextMenu menu;

    SharesItemListener(PortfolioContextMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio.unserved(e);
    }
}
