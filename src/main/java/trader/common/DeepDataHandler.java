package trader.common;

/** Answers a depth panel's exchange data request: the rows are laid out again. */
class DeepDataHandler implements jclient.DepthDataRequester.Handler {
    private final MarketDepthPanel panel;

    DeepDataHandler(MarketDepthPanel panel, jclient.ContractDetails entry) {
        this.panel = panel;
    }

    public void onData(jclient.ContractDetails[] entries) {
        MarketDepthPanel.refreshLater(panel);
    }
}
