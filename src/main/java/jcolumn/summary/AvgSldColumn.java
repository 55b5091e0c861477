/*
 * Renders a summary row's formatted side B value through orEmpty, so a null result shows as an
 * empty cell.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The average price sold at. */
public class AvgSldColumn extends SummaryColumn {
    public AvgSldColumn() {
        super(556, "Avg (sold)");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatSideBValue());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
