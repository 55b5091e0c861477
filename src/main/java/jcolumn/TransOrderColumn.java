package jcolumn;

/** The transmit button of an order not transmitted yet. */
public class TransOrderColumn extends NonEditableOrderColumn {
    public TransOrderColumn() {
        super(4011, "Transmit", 0);
    }

    /** The button's caption. */
    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
