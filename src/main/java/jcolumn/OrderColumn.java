package jcolumn;

import jclient.OrderRow;

/**
 * A column of the order tables. By default it shows the field of its FIX tag in the order's latest
 * report: by its name where the column names the tag's codes, else a number as a number so that it
 * sorts as one.
 */
public class OrderColumn extends Column {
    private final int tag;
    /** Codes of the tag and their names, in turn; empty where the field is shown as it is. */
    private final String[] codeNames;

    protected OrderColumn(int id) {
        this(id, null, 0);
    }

    protected OrderColumn(int id, ColumnOptions options) {
        this(id, null, 0);
    }

    protected OrderColumn(int id, String name, int tag, String... codeNames) {
        super(id, name);
        this.tag = tag;
        this.codeNames = codeNames;
    }

    @Override
    public final Object getValue(Object row) {
        return row instanceof OrderRow ? getValue((OrderRow) row) : null;
    }

    public Object getValue(OrderRow order) {
        final String text = tag == 0 ? null : order.get(tag);
        for (int i = 0; i < codeNames.length; i += 2) {
            if (codeNames[i].equals(text)) {
                return codeNames[i + 1];
            }
        }
        if (text != null && text.matches("-?[0-9]+(\\.[0-9]+)?")) {
            return Double.valueOf(text);
        }
        return text;
    }
}
