package trader.olympiad;

import jclient.ContractDetails;
import jclient.MarketData;

/**
 * The side of a quote. An order on a side is limited by the other side of the market: a bid at
 * most the ask, an ask at least the bid (Double.MAX_VALUE while that price is not known).
 */
public enum Side {
    BID, ASK;

    public double getLimit(ContractDetails contract) {
        MarketData data = contract.getMarketData();
        return this == BID ? data.getAsk() : data.getBid();
    }
}
