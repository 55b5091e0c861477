package trader.action.rfq;

import elrelin.Contract;
import elrelin.SecurityDefinition;

import jclient.ClientSession;
import jclient.ContractDetailsHandler;
import jclient.OrderInfo;

import jutils.Logger2;

/** Takes the bag contract the server resolved for the dialog's combination, then goes on with OK. */
class ComboDetailsListener implements ContractDetailsHandler {
    final RfqDialog dialog;

    ComboDetailsListener(RfqDialog dialog) {
        this.dialog = dialog;
    }

    public void onContractDetails(SecurityDefinition definition, ClientSession session, OrderInfo order) {
        if (definition.getContracts().size() == 0) {
            Logger2.warn("no bag contract for the RFQ");
            return;
        }
        RfqDialog.onComboResolved(dialog, ((Contract) definition.getContracts().get(0)).getConid());
    }
}
