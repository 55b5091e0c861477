package trader.common;

/** Builds a depth tab once its health check is done. */
class DeferredRun implements Runnable {
    private final DepthPanelTab tab;

    DeferredRun(DepthPanelTab tab) {
        this.tab = tab;
    }

    public void run() {
        DepthPanelTab.runBase(tab);
    }
}
