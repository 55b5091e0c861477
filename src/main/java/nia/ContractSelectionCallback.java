/*
 * Hands the result of a contract selection to a receiver: the first contract of the selected list
 * with its description, or ConId.NONE with a null description when the list is empty.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.omed.model.control.ContractReceiverIf;

import java.awt.Window;

import jclient.ClientSession;
import jclient.SelectionOptions;
import jclient.SelectionState;

import elrelin.Contract;
import elrelin.ContractList;
import elrelin.ContractSelectionHandler;

class ContractSelectionCallback implements ContractSelectionHandler {

	final ContractReceiverIf	receiver;
	final ContractSelector		owner;

	ContractSelectionCallback(ContractSelector owner, ContractReceiverIf receiver) {
		this.owner			= owner;
		this.receiver		= receiver;
	}

	@Override
	public Window getParentWindow() {
		// Selection dialogs are parented to the client session's main frame.
		return ClientSession.getInstance().getFrameManager().getMainFrame().getWindow();
	}

	@Override
	public void onSelection(SelectionOptions options, ContractList clist, SelectionState state) {
			
		if (clist.size() <= 0) {
			receiver.onContractReceived(ConId.NONE, null);
			return;
		}
		
		// Only the first contract is reported; any further ones in the list are ignored.
		Contract selected = (Contract) clist.get(0);

		receiver.onContractReceived(new ConId( selected.getConid()), selected.getDescription());
	}
}
