/*
 * Formats the row's commission with the row's own formatAmount, and a null from that formatting
 * becomes an empty string in the cell.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The commission of the row's executions. */
public class CommissionColumn extends SummaryColumn {
    public CommissionColumn() {
        super(569, "Commission");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatAmount(row.getCommission()));
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
