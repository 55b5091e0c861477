package trader.action.rfq;

import jclient.CompletionCallback;
import jclient.OrderContractDetails;

/**
 * After cancellation completes, removes this order's row from the quote source table.
 */
class RfqCancelNotifier implements CompletionCallback {
	final OrderContractDetails order;
	final QuoteRfqAction owner;
	
	RfqCancelNotifier(QuoteRfqAction owner, OrderContractDetails order) {
		this.owner = owner;
		this.order = order;			
	}
	
	@Override
	public void onComplete() {
		owner.getQuoteSource().getTable().removeRow(owner.getQuoteSource().getTable().findRow(new RfqRowFilter(this)));
	}
}
