package talrenex;

import jcomb.ConidExchangeComboKey;

/** Gives a combination's summary row the details of its combination once they are loaded. */
class ComboRuleListener extends MarketRuleListener {
    final ConidExchangeComboKey key;

    ComboRuleListener(ExecGroup owner, ConidExchangeComboKey key) {
        super(owner);
        this.key = key;
    }
}
