package portfolio;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import portfolio2.ControlFlags;

/** Adds the holding's conid and exchange to the pairs the page subscribes, once the contract is known. */
class PairCallback implements PortfolioFilter.Visitor {
    private final ArConidExchangePair pairs;

    PairCallback(PortfolioPanel panel, ArConidExchangePair pairs) {
        this.pairs = pairs;
    }

    public void visit(ControlFlags holding) {
        if (holding.getContractDetails() != null) {
            pairs.add(new ConidExchangePair(holding.getContractId(), holding.getContractDetails().getExchange()));
        }
    }
}
