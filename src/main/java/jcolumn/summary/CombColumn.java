/*
 * Shows Yes or No by asking the row's report whether it is a combination, so the row needs a
 * non-null report.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** Whether the row is of a combination. */
public class CombColumn extends SummaryColumn {
    public CombColumn() {
        super(551, "Is Combo?");
    }

    public static String getText(ExecGroup row) {
        return row.getReport().isCombo() ? "Yes" : "No";
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
