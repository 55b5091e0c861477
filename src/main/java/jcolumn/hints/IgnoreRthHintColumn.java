package jcolumn.hints;

import jclient.ClientOrder;

import jcolumn.NonEditableOrderColumn;

/** The hint "Outside RTH" of a composite order cell. */
public class IgnoreRthHintColumn extends NonEditableOrderColumn {
    public static final IgnoreRthHintColumn INSTANCE = new IgnoreRthHintColumn();

    private IgnoreRthHintColumn() {
        super(4018, "Outside RTH", 0);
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
