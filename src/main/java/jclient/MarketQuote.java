package jclient;

/**
 * A contract's bid and ask as the live market data has them. The stream carries no sizes, so a
 * size is Integer.MAX_VALUE (not known), as a price not known is Double.MAX_VALUE.
 */
public class MarketQuote {
    protected final MarketData data;

    public MarketQuote(MarketData data) {
        this.data = data;
    }

    public double getBidPrice() {
        return data.getBid();
    }

    public double getAskPrice() {
        return data.getAsk();
    }

    public int getBidSize() {
        return Integer.MAX_VALUE;
    }

    public int getAskSize() {
        return Integer.MAX_VALUE;
    }
}
