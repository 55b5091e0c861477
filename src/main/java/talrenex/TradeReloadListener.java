package talrenex;

/** Told when the trade registry's executions are read again. */
public interface TradeReloadListener {
    void onRefresh();
}
