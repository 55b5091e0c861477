/*
 * Callback base that routes quote events. A sent quote opens the RFQ dialog and a failed one opens
 * a window, each queued with SwingUtilities.invokeLater so the UI work runs on the event dispatch
 * thread. A cancellation calls cancel on the contract directly on the caller's thread. Subclasses
 * supply the frame and the execute step.
 */
package trader.action.rfq;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderContractDetails;

public abstract class BaseRfqAction implements RfqCallback {

	private final ClientSession context;

	public ClientSession getContext() {
		return this.context;
	}

	public abstract void execute(ContractDetails contract, OrderContractDetails rfq,
			int size, boolean toIssuer);

	public abstract JFrame getFrame();

	public BaseRfqAction(ClientSession context) {
		this.context = context;
	}

	public void onUpdate(ContractDetails contract, int quantity,
			boolean toIssuer) {
	}

	@Override
	public final void onQuoteSent(ContractDetails contract) {
		SwingUtilities.invokeLater(new ActionRunner(this, contract));
	}

	@Override
	public final void onQuoteCancelled(ContractDetails contract) {
		contract.cancel();
	}

	@Override
	public final void onQuoteFailed(ContractDetails contract) {
		SwingUtilities.invokeLater(new WindowOpener(this, contract));
	}

	/**
	 * Shared static flag read by the RFQ actions in this package. While it is false, their
	 * enablement and guard checks run normally.
	 */
	public static boolean toggled;

}
