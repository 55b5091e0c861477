package trader.common.data.table;

/** The trade a row of a trades table shows. */
public interface TradeInfo {
}
