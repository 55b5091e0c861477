/*
 * Formats the row's side B quantity with the shared quantity pattern, so 2.5 shows as 2.5 and 3
 * shows as 3.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The quantity sold. */
public class SellsColumn extends SummaryColumn {
    public SellsColumn() {
        super(553, "Sells");
    }

    public static String getText(ExecGroup row) {
        return quantity(row.getQtySideB());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
