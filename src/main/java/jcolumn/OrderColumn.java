package jcolumn;

import jclient.OrderRow;

/**
 * A column of the order tables. By default it shows the field of its FIX tag in the order's latest
 * report, a number as a number so that it sorts as one.
 */
public class OrderColumn extends Column {
    private int tag;

    protected OrderColumn(int id) {
        super(id, null);
    }

    protected OrderColumn(int id, ColumnOptions options) {
        super(id, null);
    }

    protected OrderColumn(int id, String name, int tag) {
        super(id, name);
        this.tag = tag;
    }

    @Override
    public final Object getValue(Object row) {
        return row instanceof OrderRow ? getValue((OrderRow) row) : null;
    }

    public Object getValue(OrderRow order) {
        final String text = tag == 0 ? null : order.get(tag);
        if (text != null && text.matches("-?[0-9]+(\\.[0-9]+)?")) {
            return Double.valueOf(text);
        }
        return text;
    }
}
