package jclient;

/** The bid and ask an order is priced from: the snapshot the server sent for the contract. */
public class OrderQuote extends MarketQuote {

    public OrderQuote(MarketData data) {
        super(data);
    }

    public double getBidPrice() {
        return data.getSnapshotBid();
    }

    public double getAskPrice() {
        return data.getSnapshotAsk();
    }
}
