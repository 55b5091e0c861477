package jcolumn;

import jclient.OrderContext;

import jtable.basic.BasicTableModel;

/** A read-only order column, enabled for every row. */
public class NonEditableOrderColumn extends OrderColumn {
    protected NonEditableOrderColumn(int id, String name, int tag, String... codeNames) {
        super(id, name, tag, codeNames);
    }

    public boolean isEnabled(OrderContext context, BasicTableModel model) {
        return true;
    }
}
