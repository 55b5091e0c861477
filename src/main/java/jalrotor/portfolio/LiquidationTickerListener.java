package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds a ticker row of each selected holding's contract. */
class LiquidationTickerListener implements ActionListener {
    private final LiquidationPortfolioMenu menu;

    LiquidationTickerListener(LiquidationPortfolioMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent e) {
        menu.portfolio2.createTickers();
    }
}
