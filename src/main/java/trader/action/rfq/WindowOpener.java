/*
 * Runnable queued by BaseRfqAction.onQuoteFailed that builds an AccountColumnDef window for its
 * owner and contract, parents it on the owner's frame, and shows it.
 */
package trader.action.rfq;

import jclient.ContractDetails;

class WindowOpener implements Runnable {

	WindowOpener(BaseRfqAction owner, ContractDetails details) {
		this.owner = owner;
		this.order = details;
	}

	public void run() {
		new AccountColumnDef(this.owner, this.order, this.owner.getFrame())
				.setVisible(true);
	}

	final ContractDetails order;
	final BaseRfqAction owner;
}
