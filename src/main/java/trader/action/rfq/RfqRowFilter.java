/*
 * Matches the table row whose order is the very object held by its RfqCancelNotifier.
 */
package trader.action.rfq;

import jclient.OrderRow;

class RfqRowFilter implements trader.common.data.table.RowMatcher {
	final RfqCancelNotifier parent;
	
	RfqRowFilter(RfqCancelNotifier parent) {
		this.parent = parent;
	}
	
	@Override
	public boolean matches(OrderRow param) {
		return param.getOrder() == parent.order;
	}
	
}
