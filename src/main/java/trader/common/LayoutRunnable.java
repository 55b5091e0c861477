package trader.common;

/** Lays a depth panel's rows out. */
class LayoutRunnable implements Runnable {
    private final MarketDepthPanel panel;

    LayoutRunnable(MarketDepthPanel panel) {
        this.panel = panel;
    }

    public void run() {
        MarketDepthPanel.runLayout(panel);
    }
}
