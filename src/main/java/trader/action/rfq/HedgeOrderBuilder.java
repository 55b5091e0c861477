package trader.action.rfq;

import jclient.ClientSession;
import jclient.ContractDetails;

import jcomb.Combo;
import jcomb.ComboLeg;

/**
 * Builds the request for quote of a hedged combination: the request of its bag contract on the
 * route, hedged by the combination's leg of the hedge contract id, at the combination's delta.
 */
class HedgeOrderBuilder {
    private final ContractDetails contract;
    private final ComboLeg hedgeLeg;
    private final Combo combo;

    HedgeOrderBuilder(ContractDetails order, int hedgeConid, String route) {
        this.combo = order.getCombo();
        this.contract = ClientSession.getInstance().getContractFactory().createRfqContract(combo.getBagContract(),
                combo.getBagContract().getConid(), route);
        ComboLeg hedge = null;
        for (ComboLeg leg : combo.getLegs()) {
            if (leg.getContract().getConid() == hedgeConid) {
                hedge = leg;
            }
        }
        this.hedgeLeg = hedge;
    }

    ContractDetails getContract() {
        return contract;
    }

    ComboLeg getHedgeLeg() {
        return hedgeLeg;
    }

    /** The combination, which holds its hedge's delta and underlying price. */
    Combo getHedgeParams() {
        return combo;
    }
}
