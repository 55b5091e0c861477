package jcolumn.hints;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

import jcolumn.NonEditableOrderColumn;

/** The hint "Missing Attributes" of a composite order cell. */
public class MissingAttribsColumn extends NonEditableOrderColumn {
    public static final MissingAttribsColumn INSTANCE = new MissingAttribsColumn();

    private MissingAttribsColumn() {
        super(4019, "Missing Attributes", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }

    /** Whether the order lacks attributes the table needs; a reported order has them all. */
    public boolean matches(BasicTableModel model, ClientOrder order, OrderContext context) {
        return false;
    }
}
