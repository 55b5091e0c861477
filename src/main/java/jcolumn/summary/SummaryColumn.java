package jcolumn.summary;

import jcolumn.Column;

import talrenex.ExecGroup;

/** A column of the trade summary: its rows are the contracts' summaries (ExecGroup). */
public abstract class SummaryColumn extends Column {
    protected SummaryColumn(int id, String name) {
        super(id, name);
    }

    abstract String text(ExecGroup row);

    public Object getValue(Object row) {
        return row instanceof ExecGroup ? text((ExecGroup) row) : null;
    }

    static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    static String quantity(double quantity) {
        return new java.text.DecimalFormat("#,##0.####").format(quantity);
    }
}
