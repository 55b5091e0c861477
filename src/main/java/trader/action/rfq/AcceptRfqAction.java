/*
 * Hotkey action that hands the selected contract to the callback's onQuoteSent, which in
 * BaseRfqAction opens the RFQ dialog.
 */
package trader.action.rfq;

import jclient.ClientSession;
import jclient.ContractDetails;

import trader.common.tag.ColumnTags;

public class AcceptRfqAction extends AbstractRfqSelectionAction {

	public AcceptRfqAction() {
		super(ColumnTags.ACCEPT_RFQ);
	}

	@Override
	public void performRfq(RfqCallback handler, ContractDetails order) {
		handler.onQuoteSent(order);
	}

	/**
	 * With the flag false, enabled only for a non-null contract that the session knows and that is
	 * not closed. A null contract gives false.
	 */
	@Override
	public boolean isEnabledFor(ContractDetails order) {

		boolean b = BaseRfqAction.toggled;
		boolean result = false;
		if (order != null) {
			result = ClientSession.getInstance().isKnown(order);
			if (!b) {
				if (!result) {
					result = false;
					return result;
				}
				result = order.isClosed();
			}

			if (!b) {
				if (!result) {
					result = true;

					return result;
				}
				result = false;
			}
		}

		return result;

	}
}
