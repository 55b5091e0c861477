package portfolio;

import jclient.ContractDetails;
import jclient.DepthDataRequester;

/** Subscribes the market data of each position's contract: each of its prices repaints the page's table. */
class SubscribeCallback implements DepthDataRequester.Handler {
    private final PortfolioPanel panel;
    private final Scope scope;

    SubscribeCallback(PortfolioPanel panel, Scope scope) {
        this.panel = panel;
        this.scope = scope;
    }

    public void onData(ContractDetails[] entries) {
        for (ContractDetails entry : entries) {
            PortfolioPanel.sessionOf(panel).getMarketDataRequester().request(entry, scope, new DepthDataRequester.Handler() {
                public void onData(ContractDetails[] prices) {
                    panel.repaintTable();
                }
            });
        }
    }
}
