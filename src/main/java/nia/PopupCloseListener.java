/*
 * Watches a contract popup menu: a cancel reports ConId.NONE with a null description, and when the
 * menu hides, the listener unregisters itself, so listeners added for each showing do not
 * accumulate.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.omed.model.control.ContractReceiverIf;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jclient.ContractPopupMenu;

class PopupCloseListener implements PopupMenuListener {

	final ContractReceiverIf		receiver;
	final ContractPopupMenu			menu;
	final ContractSelector			owner;

	PopupCloseListener(ContractSelector owner, ContractReceiverIf receiver, ContractPopupMenu menu) {
		this.owner			= owner;
		this.receiver		= receiver;
		this.menu			= menu;
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		// Only a cancel is reported here; a chosen contract reaches the receiver through
		// ContractSelectionCallback.
		receiver.onContractReceived(ConId.NONE, null);		
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// stop listening once the menu has closed
		menu.removePopupMenuListener(this);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

}
