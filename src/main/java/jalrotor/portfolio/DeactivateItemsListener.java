/*
 * Click handler for the context menu's deactivate entry: each action calls setActivated(false) on
 * the view stored in the owning menu's portfolio field, mirroring the activate handler.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateItemsListener implements ActionListener {
    final PortfolioView portfolio;

    final PortfolioContextMenu menu ;

    public void actionPerformed(ActionEvent actionevent) {
        menu.portfolio.setActivated(false);
    }

    DeactivateItemsListener(PortfolioContextMenu flags, PortfolioView portfolioview)
    {

        menu = flags;
        portfolio = portfolioview;
    }

}
