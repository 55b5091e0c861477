/*
 * Runnable that passes its order and creator to the owner's submit when run, letting a submission
 * be scheduled as a task.
 */
package trader.action.rfq;

import jclient.OrderContractDetails;
import jclient.OrderCreator;

class RfqSubmitTask implements Runnable {
        final OrderContractDetails order;
        final OrderCreator creator;
        final RfqOrderSubmitter owner;
        
        RfqSubmitTask(RfqOrderSubmitter owner, OrderContractDetails order, OrderCreator creator) {
        	this.owner = owner;
    		this.order = order;
			this.creator = creator;
        }
        
		@Override
		public
		void run() {
			owner.submit(order, creator);
		} 
	}
