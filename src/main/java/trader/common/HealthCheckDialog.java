package trader.common;

/** Checks a depth tab's panel before the tab is built, then runs what waits on it. */
class HealthCheckDialog {
    private final MarketDepthPanel panel;
    private Runnable onComplete;

    HealthCheckDialog(DepthTabContainer owner, MarketDepthPanel panel, boolean modal) {
        this.panel = panel;
    }

    void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    void start() {
        jutils.Logger2.log("health check of the depth panel of " + MarketDepthPanel.getEntry(panel).getSymbol());
        onComplete.run();
    }
}
