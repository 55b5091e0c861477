package trader.order;

/** Where an order was made. */
public enum OrderSource {
    RFQ
}
