package talrenex;

import jclient.ContractDetails;

/** Gives a summary row the details of its contract once they are loaded. */
class MarketRuleListener {
    final ExecGroup owner;

    MarketRuleListener(ExecGroup owner) {
        this.owner = owner;
    }

    void onLoaded(ContractDetails details) {
        owner.updatePrice(details);
    }
}
