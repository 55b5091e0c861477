/*
 * Background check that schedules an RfqRefreshTask on the Swing event thread, but only while the
 * order is live.
 */
package trader.action.rfq;

import javax.swing.SwingUtilities;

import jclient.OrderContractDetails;
import jclient.OrderCreator;

class RfqCheckTask implements Runnable {
        final OrderContractDetails order;
        final OrderCreator creator;
        final RfqOrderSubmitter owner;
        
        RfqCheckTask(RfqOrderSubmitter owner, OrderContractDetails order, OrderCreator creator) {
        	this.owner = owner;
    		this.order = order;
			this.creator = creator;
        }
	        
        @Override
        public void run() {
        	// A cancelled or inactive order ends here, so nothing is scheduled for it.
        	if (order.isCancelled() || !order.isActive()) {
        		return;
        	}
        	SwingUtilities.invokeLater(new RfqRefreshTask(this));
        }
    }
