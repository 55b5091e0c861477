package portfolio;

import trader.configuration.AccountListener;

/** A change of the configuration's accounts reloads the Portfolio page's layout and subscription. */
class AccountColumnDef implements AccountListener {
    private final PortfolioPanel panel;

    AccountColumnDef(PortfolioPanel panel) {
        this.panel = panel;
    }

    public void configChanged() {
        PortfolioPanel.handleConfigChanged(panel);
    }
}
