package feature.fx.cell;

import feature.oats.enums.Side;

import jclient.ContractDetails;

/** The ask side of a cell: the pair's ask, right of the bid. A quote on the ask sells, a click on it buys. */
class AskTickSide extends BidTickSide {
    public double getPrice(ContractDetails tick) {
        return tick.getMarketData().getAsk();
    }

    public Side getSide(boolean fQoute) {
        return fQoute ? Side.SELL : Side.BUY;
    }

    public int getIndex() {
        return 1;
    }
}
