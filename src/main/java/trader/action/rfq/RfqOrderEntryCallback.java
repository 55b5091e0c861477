/*
 * Last step of the pricing chain: once a receiver is ready, enters the RfqPriceTask's order and
 * creator with the price that RfqOrderEntryTask carries.
 */
package trader.action.rfq;

import trader.order.entry.OrderReceiver;
import trader.order.entry.OrderReceiverListener;

		class RfqOrderEntryCallback implements OrderReceiverListener {
			final RfqOrderEntryTask parent;
			
			RfqOrderEntryCallback(RfqOrderEntryTask parent) {
				this.parent = parent;
			}
			
			@Override
			public void onReceiverReady(OrderReceiver receiver) {
				 parent.owner.owner.enterOrder(parent.owner.order, parent.owner.creator, parent.price, receiver);
			}
		}
