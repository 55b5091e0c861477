/*
 * Once contract details arrive, tells the owning RfqOrderSubmitter to go on with the order and
 * quantity captured at construction. The details, session and history passed to the callback are
 * not read.
 */
package trader.action.rfq;

import jclient.ClientSession;
import jclient.OrderContractDetails;
import jclient.ContractDetailsHandler;
import jclient.OrderInfo;
import elrelin.SecurityDefinition;

    class RfqAckListener implements ContractDetailsHandler {
        final OrderContractDetails order;
        final int quantity;
        final RfqOrderSubmitter owner;
        
        RfqAckListener(RfqOrderSubmitter owner, OrderContractDetails order, int quantity) {
        	this.owner = owner;
    		this.order = order;
			this.quantity = quantity;
        }
        
		@Override
		public void onContractDetails(SecurityDefinition contract, ClientSession session, OrderInfo history) {
			owner.onContractResolved(order, quantity);
		} 
	}
