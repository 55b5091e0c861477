package trader.order;

/** What an order of the risk side does to a position: closes it, or trades it the other way. */
public enum OrderType {
    CLOSE, REVERSE
}
