package talrenex;

import jcomb.ConidExchangeComboKey;

import jutils.Logger2;

/**
 * The session's requests of a summary row: the details and market rule of its contract or
 * combination, and the server's totals of the row. The session keeps no contract's details by
 * conid yet and the server serves no totals, so a row shows without them.
 */
public class ContractRules {

    /** The details of the conid's contract on the exchange, for the listener once loaded. */
    public Load load(int conid, String exchange) {
        return new Load();
    }

    void request(ConidExchangeComboKey key, boolean combo, ComboRuleListener listener) {
        Logger2.log("combination rule requested for " + key);
    }

    void request(int conid, int order, String name, SummaryCallback callback) {
        Logger2.log(name + " requested for " + conid);
    }

    /** A load of contract details. */
    public static class Load {
        void onLoaded(MarketRuleListener listener) {
        }
    }
}
