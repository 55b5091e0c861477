package trader.order;

/** Where an order was made; its name is the text the order carries. */
public enum OrderSource {
    RFQ, FUNDAMENTALS, RISK;

    public String getName() {
        return name();
    }
}
