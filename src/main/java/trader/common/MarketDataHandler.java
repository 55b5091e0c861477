package trader.common;

/**
 * Answers a depth panel's market data request: the first answer settles the request (an entry
 * still without prices is named in the pending message); every answer lays the rows out again.
 */
class MarketDataHandler implements jclient.DepthDataRequester.Handler {
    private final MarketDepthPanel panel;
    private final jclient.ContractDetails entry;
    private boolean answered;

    MarketDataHandler(MarketDepthPanel panel, jclient.ContractDetails entry) {
        this.panel = panel;
        this.entry = entry;
    }

    public void onData(jclient.ContractDetails[] entries) {
        if (!answered) {
            answered = true;
            MarketDepthPanel.decrementPending(panel);
            if (!entries[0].getMarketData().hasBid() && !entries[0].getMarketData().hasAsk()) {
                MarketDepthPanel.getMessageBuilder(panel).add(entry.getExchange());
            }
            MarketDepthPanel.showPending(panel);
        }
        MarketDepthPanel.refreshLater(panel);
    }
}
