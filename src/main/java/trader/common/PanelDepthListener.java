package trader.common;

/** A depth panel's listener of its entries' depth: the rows are laid out again. */
class PanelDepthListener implements jclient.DepthDataListener {
    private final MarketDepthPanel panel;

    PanelDepthListener(MarketDepthPanel panel) {
        this.panel = panel;
    }

    public void depthChanged(jclient.ContractDetails entry) {
        MarketDepthPanel.refreshLater(panel);
    }
}
