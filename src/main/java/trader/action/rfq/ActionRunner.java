/*
 * Runnable that opens RfqDialog for a stored owner action and contract; BaseRfqAction queues it on
 * the Swing event thread.
 */
package trader.action.rfq;

import jclient.ContractDetails;

class ActionRunner implements Runnable {

	ActionRunner(BaseRfqAction owner, ContractDetails details) {
		this.owner = owner;
		this.order = details;
	}

	public void run() {
		RfqDialog.open(this.owner, this.order);
	}

	final ContractDetails order;

	final BaseRfqAction owner;
}
