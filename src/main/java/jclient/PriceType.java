package jclient;

/** The kinds of price a request or a market-data stream names (tag 269 on the wire). */
public enum PriceType {
    BID, ASK, BIDASK_MIDPOINT, LAST, CLOSE, LAST_OR_CLOSE, MARK_PRICE, VWAP, HISTORICAL_VOLATILITY,
    /** No price: the order names none (a quote order). */
    NONE
}
