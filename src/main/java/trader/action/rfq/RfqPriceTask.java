/*
 * Computes a price for a live order through its RfqOrderSubmitter and passes it to an
 * RfqOrderEntryTask on the Swing event thread. Cancelled, inactive or unpriced orders stop here,
 * and nothing is scheduled for them.
 */
package trader.action.rfq;

import javax.swing.SwingUtilities;

import jclient.OrderContractDetails;
import jclient.OrderCreator;

	class RfqPriceTask implements Runnable {
		final OrderContractDetails order;
    	final OrderCreator creator;
        final RfqOrderSubmitter owner;
        
        RfqPriceTask(RfqOrderSubmitter owner, OrderContractDetails order, OrderCreator creator) {
        	this.owner = owner;
    		this.order = order;
			this.creator = creator;
        }
        
        @Override
        public void run() {
            if (order.isCancelled() || !order.isActive()) {
                return;
            }
            // computePrice runs on the thread that runs this task; only the entry step moves to
            // the event thread.
            double price = owner.computePrice(creator, order);
            // Double.MAX_VALUE marks a price that could not be determined
            if (price == Double.MAX_VALUE) {
            	return;
            }
            else {
            	SwingUtilities.invokeLater(new RfqOrderEntryTask(this, price));
            }
        }
    }
