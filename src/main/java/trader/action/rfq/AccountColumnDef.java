/*
 * Builds a non-modal dialog, owned and centred on the given frame, that lists the contract's
 * description and exchange one per row, plus its quote order's state when it has one.
 */
package trader.action.rfq;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jclient.ContractDetails;
import jclient.OrderContractDetails;

import ji18n.Language;

/** The window of one request for quote: its contract, route and the state of its quote order. */
class AccountColumnDef extends JDialog {
    AccountColumnDef(BaseRfqAction owner, ContractDetails order, JFrame frame) {
        super(frame, Language.get("Request_Quote"), false);
        getContentPane().setLayout(new GridLayout(0, 1));
        getContentPane().add(new JLabel(order.getDescription(false)));
        getContentPane().add(new JLabel(Language.get("Exchange") + ": " + order.getExchange()));
        // Only order details that carry a quote order get the state row, so plain contract details
        // show just two rows.
        if (order instanceof OrderContractDetails && ((OrderContractDetails) order).getQuoteOrder() != null) {
            getContentPane().add(new JLabel(String.valueOf(((OrderContractDetails) order).getQuoteOrder().getState())));
        }
        pack();
        setLocationRelativeTo(frame);
    }
}
