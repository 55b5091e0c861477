/*
 * Renders a summary row's formatted side A value through orEmpty, so a null result shows as an
 * empty cell.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The average price bought at. */
public class AvgBotColumn extends SummaryColumn {
    public AvgBotColumn() {
        super(555, "Avg (bought)");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatSideAValue());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
