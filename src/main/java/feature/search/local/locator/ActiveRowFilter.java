package feature.search.local.locator;

import jclient.TickerRow;

import trader.common.data.table.RowFilter;

/**
 * Accepts type 6 rows unconditionally. Other rows need to be active and still lack contract
 * details.
 */
class ActiveRowFilter implements RowFilter {
	// Test if row is accepted
	public boolean accepts(TickerRow row) {
		// Rows of type 6 are always accepted, others only when active and without contract details
		int mtype = row.getType();
		if ( mtype != 6) {
			if ( !row.isActive()) {
				return false;
			}
			if (row.getContractDetails() != null) {
				return false;
			}
		}
		return true;
	}
}
