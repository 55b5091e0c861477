/*
 * Shows the row's summary text, or an empty string when the row returns null for it, through the
 * shared orEmpty helper.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The row's exchanges. */
public class ExchangeListColumn extends SummaryColumn {
    public ExchangeListColumn() {
        super(567, "Exchange List");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.getSummaryText());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
