/*
 * Formats the row's side A converted value through the row's formatAmount, showing an empty string
 * when that returns null.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The value bought. */
public class TotalBotColumn extends SummaryColumn {
    public TotalBotColumn() {
        super(563, "Total (bought)");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatAmount(row.getConvertedValueSideA()));
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
