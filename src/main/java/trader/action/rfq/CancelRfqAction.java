/*
 * Hotkey action that passes the selected contract to the callback's onQuoteCancelled.
 */
package trader.action.rfq;

import jclient.ContractDetails;

import trader.common.tag.ColumnTags;

public class CancelRfqAction extends AbstractRfqSelectionAction {
	public CancelRfqAction() {
		super(ColumnTags.CANCEL_RFQ);
	}

	@Override
	public void performRfq(RfqCallback handler, ContractDetails order) {
		handler.onQuoteCancelled(order);
	}

	/**
	 * With the flag false, enabled only when the contract is cancellable and its rules do not
	 * allow it. A true result from allows disables the action, and a null contract always gives
	 * false.
	 */
	@Override
	public boolean isEnabledFor(ContractDetails order) {
		boolean b = BaseRfqAction.toggled;
		if (order == null) {
			return false;
		}
		boolean result = order.isCancellable();

		if (!b) {
			if (!result) {
				result = false;
				return result;
			}
			result = order.getRules().allows(order);
		}

		if (!b) {
			if (result) {
				result = false;
				return result;
			}
			result = true;
		}

		return result;

	}
}
