package jcolumn.hints;

import jclient.ClientOrder;

import jcolumn.NonEditableOrderColumn;

/** The hint "Allowed Quantity" of a composite order cell. */
public class AllowedOrderQuantityHintColumn extends NonEditableOrderColumn {
    public static final AllowedOrderQuantityHintColumn INSTANCE = new AllowedOrderQuantityHintColumn();

    private AllowedOrderQuantityHintColumn() {
        super(4014, "Allowed Quantity", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }

    /** Whether the hint applies to the order; a reported order carries none of its settings. */
    public static boolean appliesTo(ClientOrder order) {
        return false;
    }
}
