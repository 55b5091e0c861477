package trader.action;

import trader.common.TradeContract;

/** Performs an action for its contract, which may be null. */
public class ActionHandler {
    private final TradeContract contract;

    public ActionHandler(TradeContract contract) {
        this.contract = contract;
    }

    public TradeContract getContract() {
        return contract;
    }
}
