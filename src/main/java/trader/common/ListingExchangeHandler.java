package trader.common;

/** Answers a depth panel's listing-exchange request: the entry goes to its row. */
class ListingExchangeHandler extends PairDataHandler {
    ListingExchangeHandler(MarketDepthPanel panel) {
        super(panel);
    }
}
