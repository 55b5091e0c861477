package trader.action.rfq;

import jclient.ClientSession;
import jclient.OrderContractDetails;
import jclient.RequestHistory;
import jclient.SecDefListener;
import elrelin.SecurityDefinition;

    /**
     * Once the definition is acknowledged, resumes the submitter with the stored order and
     * quantity, ignoring the reply's contents.
     */
    class RfqAckListener implements SecDefListener {
        final OrderContractDetails order;
        final int quantity;
        final RfqOrderSubmitter owner;
        
        RfqAckListener(RfqOrderSubmitter owner, OrderContractDetails order, int quantity) {
        	this.owner = owner;
    		this.order = order;
			this.quantity = quantity;
        }
        
		@Override
		public void onSecDef(SecurityDefinition contract, ClientSession session, RequestHistory history) {
			owner.onContractResolved(order, quantity);
		} 
	}
