/*
 * Completion callback that forwards the captured order to its RfqOrderSubmitter's handleCompletion
 * and adds nothing else.
 */
package trader.action.rfq;

import jclient.CompletionCallback;
import jclient.OrderContractDetails;

class RfqNotifier implements CompletionCallback {
	final OrderContractDetails order;
	final RfqOrderSubmitter owner;
	
	RfqNotifier(RfqOrderSubmitter owner, OrderContractDetails order) {
		this.owner = owner;
		this.order = order;			
	}
	
	@Override
	public void onComplete() {
		owner.handleCompletion(order);
	}
}
