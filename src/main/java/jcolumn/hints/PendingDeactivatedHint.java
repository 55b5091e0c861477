package jcolumn.hints;

import jcolumn.NonEditableOrderColumn;

/** The hint "Pending Deactivation" of a composite order cell. */
public class PendingDeactivatedHint extends NonEditableOrderColumn {
    public static final PendingDeactivatedHint INSTANCE = new PendingDeactivatedHint();

    private PendingDeactivatedHint() {
        super(4028, "Pending Deactivation", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
