/*
 * Formats the row's side B converted value through the row's formatAmount, showing an empty string
 * when that returns null.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The value sold. */
public class TotalSoldColumn extends SummaryColumn {
    public TotalSoldColumn() {
        super(564, "Total (sold)");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatAmount(row.getConvertedValueSideB()));
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
