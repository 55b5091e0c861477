package feature.blotter;

/** A child execution of a reported execution (a row of the 6079 group): its order id, quantity and price. */
class ChildRecord extends jfix.FixBody {
    private final String orderId;
    private final int quantity;
    private final double price;

    ChildRecord(String orderId, int quantity, double price) {
        this.orderId = orderId;
        this.quantity = quantity;
        this.price = price;
    }

    public void encode(StringBuffer sb) {
        addField(sb, 37, orderId);
        addField(sb, 32, quantity);
        addField(sb, 31, price);
    }

    static void writeTo(ChildRecord record, StringBuffer sb) {
        record.encode(sb);
    }
}
