/*
 * Continues the submitter's flow once contract details arrive, calling onContractResolved with the
 * order and quantity fixed at construction. The security definition, session and history passed in
 * are ignored.
 */
package trader.action.rfq;

import jclient.ClientSession;
import jclient.OrderContractDetails;
import jclient.ContractDetailsHandler;
import jclient.OrderInfo;
import elrelin.SecurityDefinition;

    class RfqQuantityListener implements ContractDetailsHandler {
        final OrderContractDetails order;
        final int quantity;
        final RfqOrderSubmitter owner;
        
        RfqQuantityListener(RfqOrderSubmitter owner, OrderContractDetails order, int quantity) {
        	this.owner = owner;
      		this.order = order;
			this.quantity = quantity;
        }
        
		@Override
		public void onContractDetails(SecurityDefinition contract, ClientSession session, OrderInfo history) {
			owner.onContractResolved(order, quantity);
		} 
	}
