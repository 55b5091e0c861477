package talrenex;

import jclient.ClientSession;
import jclient.ContractDetails;

import jcomb.ConidExchangeComboKey;

import portfolio2.IaContext;

import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;

import jutils.Logger2;

/**
 * The session's requests of a summary row: the details and market rule of its contract or
 * combination, and the server's totals of the row. A contract's details are the session's of its
 * conid, where it knows them or once its definition comes; the server serves no totals, so a row
 * shows without them.
 */
public class ContractRules {

    /** The details of the conid's contract on the exchange, for the listener once loaded. */
    public Load load(int conid, String exchange) {
        return new Load(conid);
    }

    void request(ConidExchangeComboKey key, boolean combo, ComboRuleListener listener) {
        Logger2.log("combination rule requested for " + key);
    }

    void request(int conid, int order, String name, SummaryCallback callback) {
        Logger2.log(name + " requested for " + conid);
    }

    /**
     * A load of contract details: the session's of the conid, now or, where it has none yet, when a
     * definition of the conid gives them (the session publishes each to the contracts cache by conid).
     * It waits on the cache's entry of the conid, and stops waiting once it has the session's details:
     * the entry stays, and with it the value the risk side reads.
     */
    public static class Load {
        private final int conid;

        Load(int conid) {
            this.conid = conid;
        }

        void onLoaded(MarketRuleListener listener) {
            ContractDetails details = ClientSession.getInstance().getContractManager().getContract(conid);
            if (details != null) {
                listener.onLoaded(details);
                return;
            }
            IaContext.getInstance().getDependencyN().entryFor(conid).addListener(new DependencyListener() {
                public void onDataReady(DependencyNode entry) {
                    // the session's details: the cache keeps those of an earlier session's definition
                    ContractDetails defined = ClientSession.getInstance().getContractManager().getContract(conid);
                    if (defined != null) {
                        entry.removeListener(this);
                        Logger2.runLater(() -> listener.onLoaded(defined));
                    }
                }

                public void onDataError(DependencyNode entry, String message) {
                }
            });
        }
    }
}
