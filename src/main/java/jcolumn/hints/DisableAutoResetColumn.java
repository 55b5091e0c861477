package jcolumn.hints;

import jclient.ClientOrder;

import jcolumn.NonEditableOrderColumn;

/** The hint "Auto Reset Off" of a composite order cell. */
public class DisableAutoResetColumn extends NonEditableOrderColumn {
    public static final DisableAutoResetColumn INSTANCE = new DisableAutoResetColumn();

    private DisableAutoResetColumn() {
        super(4017, "Auto Reset Off", 0);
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
