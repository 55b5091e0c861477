/*
 * Starts a contract pick for a receiver by configuring the session's contract popup menu with a
 * selector key, fresh options and a ContractSelectionCallback. The menu is shown only when it can
 * select and is ready; otherwise the receiver is told at once with ConId.NONE and a null
 * description.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.omed.model.control.ContractReceiverIf;
import com.ib.nia.omed.model.control.ContractSelectorIf;

import java.awt.Component;

import jclient.ClientSession;
import jclient.ContractPopupMenu;
import jclient.SelectionOptions;

import jfix.SecurityDefinitionRequest;

import jutils.Logger2;

public class ContractSelector implements ContractSelectorIf {

	@Override
	public void selectContract(Object awt, String selector, ContractReceiverIf receiver) {
		
		String key = Logger2.valueOrDefault(selector, SecurityDefinitionRequest.DEFAULT_SELECTOR);
		
		SelectionOptions options = new SelectionOptions();
			
		ContractPopupMenu picker = createPicker();
		
		picker.setSelector(key);
		picker.setOptions(options);
		picker.setSelectionHandler( new ContractSelectionCallback( this, receiver));
		
		boolean showPopup = picker.canSelect();
		
		// A picker that cannot select ends here, so the receiver still gets an answer.
		if (!showPopup) {
			receiver.onContractReceived(ConId.NONE, null);
			return;
		}
		
		showPopup = picker.isReady();
		 
		if (showPopup) {
			// the listener removes itself once the menu closes
			picker.addPopupMenuListener( new PopupCloseListener( this, receiver, picker));
			// The awt argument must be a Component, because it is cast for showing the picker.
			picker.showPicker(key, options, (Component) awt);
			return;
		}
		
		receiver.onContractReceived(ConId.NONE, null);
	}

	
	private ContractPopupMenu createPicker() {
		// The picker comes from the client session's contract tools on each call.
		return ClientSession.getInstance().getContractTools().getContractPopupMenu();
		
	}
}
