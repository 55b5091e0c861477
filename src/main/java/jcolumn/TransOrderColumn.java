package jcolumn;

/** The transmit button of an order not transmitted yet; no value for a reported order. */
public class TransOrderColumn extends OrderColumn {
    public TransOrderColumn() {
        super(4011, "Transmit", 0);
    }
}
