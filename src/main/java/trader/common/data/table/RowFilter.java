package trader.common.data.table;

import jclient.TickerRow;

/** Picks rows of a ticker table. */
public interface RowFilter {

	public boolean accepts(TickerRow row);
}
