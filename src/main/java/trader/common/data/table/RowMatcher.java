package trader.common.data.table;

import jclient.OrderRow;

/** Picks rows of an order table. */
public interface RowMatcher {
    boolean matches(OrderRow row);
}
