/*
 * RFQ action bound to a quote table. execute finds the table row for the RFQ, refreshes the table,
 * selects that row and registers a cancellation listener on the RFQ. getFrame resolves the window
 * that holds the quote source.
 */
package trader.action.rfq;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderContractDetails;
import jclient.RowSelection;

import jutils.Logger2;

import trader.common.data.table.DisplayableRFQ;
import trader.common.quote.QuoteSource;

public class QuoteRfqAction extends BaseRfqAction {

	private final QuoteSource quoteSource;

	public QuoteRfqAction(QuoteSource quoteSource) {
		super(ClientSession.getInstance());
		this.quoteSource = quoteSource;
	}

	@Override
	public void execute(ContractDetails details, OrderContractDetails rfq, int initialQuantity,
			boolean toIssuer) {
		DisplayableRFQ displayableRFQ = quoteSource.getTableModel().rowFor(rfq);
		quoteSource.getTableModel().fireTableDataChanged();

		quoteSource.getSelectionModel().setSelected(
				new RowSelection[] { displayableRFQ });
		// The listener receives this action and the RFQ it watches.
		rfq.addListener(new RfqCancelNotifier(this, rfq));
		// In debug logging mode, each execute call flips the shared toggled flag, which changes
		// the checks in every RFQ action.
		if (Logger2.debug) {
			QuoteRfqAction.toggled = !QuoteRfqAction.toggled;
		}
	}

	@Override
	public JFrame getFrame() {
		// getWindowAncestor returns null when the quote source is in no window, and the cast then
		// yields null.
		return (JFrame) SwingUtilities.getWindowAncestor(quoteSource);
	}

	/**
	 * Package-level accessor for a given action's quote source.
	 */
	static QuoteSource getQuoteSource(QuoteRfqAction action) {
		return action.quoteSource;
	}
}
