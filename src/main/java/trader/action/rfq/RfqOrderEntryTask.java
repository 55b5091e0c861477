/*
 * Runs on the Swing event thread with a price from RfqPriceTask. If the order manager's entry
 * accepts the order, it requests a receiver, and RfqOrderEntryCallback then enters the order.
 */
package trader.action.rfq;

import trader.order.entry.OrderEntry;

		class RfqOrderEntryTask implements Runnable {
			final double price;
			final RfqPriceTask owner;
	        
	        RfqOrderEntryTask(RfqPriceTask owner, double price) {
	        	this.owner = owner;
				this.price = price;
	        }
	        
			@Override
			public void run() {
				OrderEntry executor = owner.owner.getContext().getOrderManager().getOrderEntry();
        		// No receiver is requested for an order that entry refuses.
        		if (!executor.canEnter(owner.order)) {
	            	return;
	            }
				OrderEntry receiver = owner.owner.getContext().getOrderManager().getOrderEntry();
				receiver.requestReceiver(new RfqOrderEntryCallback(this));
			} 
		}
