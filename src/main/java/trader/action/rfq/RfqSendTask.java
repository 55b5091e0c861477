/*
 * Runnable that, when run, hands the captured order and creator to RfqOrderSubmitter.submit, so a
 * submission can be queued as a task.
 */
package trader.action.rfq;

import jclient.OrderContractDetails;
import jclient.OrderCreator;

    class RfqSendTask implements Runnable {
        final OrderContractDetails order;
    	final OrderCreator creator;
        final RfqOrderSubmitter owner;
        
        RfqSendTask(RfqOrderSubmitter owner, OrderContractDetails order, OrderCreator creator) {
        	this.owner = owner;
    		this.order = order;
			this.creator = creator;
        }
        
        @Override
        public void run() {
            owner.submit(order, creator);
        }
    }
