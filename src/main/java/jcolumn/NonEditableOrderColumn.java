package jcolumn;

import jclient.OrderContext;

import jtable.basic.BasicTableModel;

/** A read-only order column, enabled for every row. */
public class NonEditableOrderColumn extends OrderColumn {
    protected NonEditableOrderColumn(int id, String name, int tag) {
        super(id, name, tag);
    }

    public boolean isEnabled(OrderContext context, BasicTableModel model) {
        return true;
    }
}
