/*
 * Removes a quote's row from the table of the quote source once the cancel completes, using
 * RfqRowFilter to find the row that holds this notifier's order.
 */
package trader.action.rfq;

import jclient.CompletionCallback;
import jclient.OrderContractDetails;

class RfqCancelNotifier implements CompletionCallback {
	final OrderContractDetails order;
	final QuoteRfqAction owner;
	
	RfqCancelNotifier(QuoteRfqAction owner, OrderContractDetails order) {
		this.owner = owner;
		this.order = order;			
	}
	
	@Override
	public void onComplete() {
		// Rows are matched by object identity with order, not by equality.
		QuoteRfqAction.getQuoteSource(owner).getTable().removeRow(QuoteRfqAction.getQuoteSource(owner).getTable().findRow(new RfqRowFilter(this)));
	}
}
