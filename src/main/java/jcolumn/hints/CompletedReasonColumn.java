package jcolumn.hints;

import jclient.ClientOrder;

import jcolumn.NonEditableOrderColumn;

/** The hint "Completed Reason" of a composite order cell. */
public class CompletedReasonColumn extends NonEditableOrderColumn {
    public static final CompletedReasonColumn INSTANCE = new CompletedReasonColumn();

    private CompletedReasonColumn() {
        super(4016, "Completed Reason", 0);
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
