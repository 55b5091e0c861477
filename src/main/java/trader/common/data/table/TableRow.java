package trader.common.data.table;

import jfix.TrailingKey;

/** An order row as the blotter's filter reads it. */
public interface TableRow {
    /** The key of the order's executions, or null. */
    TrailingKey getTrailingKey();

    /** Whether the order is of an earlier day. */
    boolean isHistorical();

    String getOrderId();

    String getSymbol();

    /** Who submitted the order, or null. */
    String getSubmitterInfo();

    /** The FIX side (tag 54). */
    char getSideCode();

    String getAccount();
}
