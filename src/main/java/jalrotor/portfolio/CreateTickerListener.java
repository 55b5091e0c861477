package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a ticker row of each selected holding's contract. */
class CreateTickerListener implements ActionListener {
    private final FullPortfolioMenu menu;

    CreateTickerListener(FullPortfolioMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio3.createTickers();
    }
}
