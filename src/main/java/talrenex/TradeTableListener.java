package talrenex;

/** A table of the trade registry's executions. */
public interface TradeTableListener extends TradeListener, TradeReloadListener {
}
