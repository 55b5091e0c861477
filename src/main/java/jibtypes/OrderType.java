package jibtypes;

/** The type of an order; DEFAULT until one is chosen. */
public enum OrderType {
    DEFAULT, LIMIT, QUOTE, STOP, STOP_LIMIT
}
