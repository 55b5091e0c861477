/*
 * Base for hotkey actions that act on one selected RFQ contract. refreshEnabled and checkEnabled
 * enable the action only when the selection holds exactly one item that SelectionUtils.isSingle
 * accepts and whose contract the subclass's isEnabledFor accepts. performAction finds the
 * selection provider and RFQ handler from the event, then passes the single contract and the
 * handler's callback to the subclass's performRfq. The static BaseRfqAction.toggled flag is read
 * on each call, and the guards run only while it is false.
 */
package trader.action.rfq;

import java.awt.event.ActionEvent;

import jclient.ContractDetails;

import jhotkey.HotkeyAction;
import jhotkey.selection.ISelectionProviderLocator;
import jhotkey.selection.Selectable;
import jhotkey.selection.Selection;
import jhotkey.selection.SelectionHandler;
import jhotkey.selection.SelectionState;
import jhotkey.selection.SelectionUtils;

import jutils.Logger2;

import trader.action.TraderAction;
import trader.common.tag.TagProvider;

public abstract class AbstractRfqSelectionAction extends TraderAction
		implements Selectable, SelectionHandler {

	public abstract void performRfq(RfqCallback handler,
			ContractDetails order);

	public abstract boolean isEnabledFor(ContractDetails order);

	public AbstractRfqSelectionAction(TagProvider tag) {
		super(tag.getTag());
	}

	@Override
	public final void performAction(ActionEvent e) {
		// Read once per call, so the null and count guards below act only while the shared flag is
		// false.
		boolean b = BaseRfqAction.toggled;
		ISelectionProviderLocator selectander = (ISelectionProviderLocator) HotkeyAction
				.locate(ISelectionProviderLocator.class, e);
		if (!b) {
			if (selectander == null) {

				Logger2.log("can't locate ISelectionProviderLocator implementer");

				return;
			}
		}

		Selection[] selections = selectander.getSelectionProvider()
				.getSelections();
		Selection[] ss = selections;
		// Any selection count other than one is ignored silently rather than logged.
		if (!b && selections.length != 1) {
			return;
		}

		// A selected row without a contract does nothing.
		if (ss[0].getContract() != null) {
			RfqHandlerLocator loc1 = (RfqHandlerLocator) HotkeyAction.locate(
					RfqHandlerLocator.class, e);
			if (!b) {
				if (loc1 == null) {
					Logger2.log("can't locate IRFQHandlerLocator implementer");
					return;
				}
				// The subclass decides which RfqCallback method receives the contract.
				performRfq(loc1.getCallback(), selections[0].getContract());
			}
			if (b) {
				Logger2.log("can't locate IRFQHandlerLocator implementer");
			}
		}

		if (!b) {
			return;
		}
		Logger2.log("can't locate ISelectionProviderLocator implementer");
	}

	@Override
	public final void refreshEnabled(SelectionState selectionState) {
		setEnabled(isSingleSelection(selectionState.getSelections()));
	}

	/**
	 * Returns false for zero or several selections before isEnabledFor is reached, so value[0] is
	 * read only after exactly one selection has passed SelectionUtils.isSingle. result holds 1 or
	 * 0, and its low bit is the answer.
	 */
	private boolean isSingleSelection(Selection[] value) {
		boolean b = BaseRfqAction.toggled;
		int result = value.length;
		if (!b) {
			if (result != 1) {
				result = 0;
				return (result & 1) != 0;
			}
			result = SelectionUtils.isSingle(value) ? 1 : 0;
		}
		if (!b) {
			if (result == 0) {
				result = 0;
				return (result & 1) != 0;
			}
			result = isEnabledFor(value[0].getContract()) ? 1 : 0;
		}
		return (result & 1) != 0;
	}

	@Override
	public boolean checkEnabled(SelectionState selectionState) {
		return isSingleSelection(selectionState.getSelections());
	}

	@Override
	public boolean isProviderReady(SelectionState selectionState) {
		return selectionState.getProvider().isReady();
	}
}
