package talrenex;

import jclient.ClientSession;
import jclient.ContractDetails;

import jcomb.ConidExchangeComboKey;

import jutils.Logger2;

/**
 * The session's requests of a summary row: the details and market rule of its contract or
 * combination, and the server's totals of the row. A contract's details are the session's of its
 * conid, where it knows them; the server serves no totals, so a row shows without them.
 */
public class ContractRules {

    /** The details of the conid's contract on the exchange, for the listener once loaded. */
    public Load load(int conid, String exchange) {
        return new Load(ClientSession.getInstance().getContractManager().getContract(conid));
    }

    void request(ConidExchangeComboKey key, boolean combo, ComboRuleListener listener) {
        Logger2.log("combination rule requested for " + key);
    }

    void request(int conid, int order, String name, SummaryCallback callback) {
        Logger2.log(name + " requested for " + conid);
    }

    /** A load of contract details. */
    public static class Load {
        private final ContractDetails details;

        Load(ContractDetails details) {
            this.details = details;
        }

        void onLoaded(MarketRuleListener listener) {
            if (details != null) {
                listener.onLoaded(details);
            }
        }
    }
}
