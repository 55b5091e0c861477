package talrenex;

/** Told of each execution the trade registry gets. */
public interface TradeListener {
    /** The execution is new or changed; with hasEvent the listener need not redraw all. */
    void onTradeChanged(TradeExecution trade, boolean hasEvent);
}
