/*
 * Formats the row's side A quantity with the shared quantity pattern, e.g. 1234.5 gives 1,234.5 in
 * an English locale.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The quantity bought. */
public class BuysColumn extends SummaryColumn {
    public BuysColumn() {
        super(552, "Buys");
    }

    public static String getText(ExecGroup row) {
        return quantity(row.getQtySideA());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
