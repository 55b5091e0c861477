package trader.common;

/** Answers a depth panel's batch of conid-exchange pairs: the entries go to their rows. */
class PairDataHandler implements jclient.DepthDataRequester.Handler {
    private final MarketDepthPanel panel;

    PairDataHandler(MarketDepthPanel panel) {
        this.panel = panel;
    }

    public void onData(jclient.ContractDetails[] entries) {
        MarketDepthPanel.applyEntries(panel, entries);
    }
}
