package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Transfers the selected position to another account: a service of the server. */
class TransferListener implements ActionListener {
    private final FullPortfolioMenu menu;

    TransferListener(FullPortfolioMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.unserved(e);
    }
}
