/*
 * Hotkey action that passes the selected contract to the callback's onQuoteFailed, which in
 * BaseRfqAction opens a window.
 */
package trader.action.rfq;

import jclient.ClientSession;
import jclient.ContractDetails;

import trader.common.tag.ColumnTags;

public class ViewRfqAction extends AbstractRfqSelectionAction {
	public ViewRfqAction() {
		super(ColumnTags.VIEW_RFQ);
	}

	@Override
	public void performRfq(RfqCallback handler, ContractDetails order) {
		handler.onQuoteFailed(order);
	}

	/**
	 * With the flag false, a null contract, a non-cancellable contract or one its rules allow is
	 * rejected; otherwise the session rank decides. For example, rank 20 enables the action and
	 * rank 16 does not.
	 */
	@Override
	public boolean isEnabledFor(ContractDetails order) {
		boolean b = BaseRfqAction.toggled;
		int result = 0;
		if (!b) {
			if (order == null) {
				return result != 0;
			}
		}
		result = order != null && order.isCancellable() ? 1 : 0;

		if (!b) {
			if (result == 0) {
				result = 0;
				return result != 0;
			}

			result = order.getRules().allows(order) ? 1 : 0;
		}

		if (!b) {
			if (result != 0) {
				result = 0;
				return result != 0;
			}
			result = ClientSession.getInstance().getRank();
		}

		// requires a session rank of at least 17
		if (!b) {
			if (result >= 17) {
				result = 1;
			} else {
				result = 0;
			}
		}

		return result != 0;
	}
}
