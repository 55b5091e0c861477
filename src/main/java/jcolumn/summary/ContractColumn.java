/*
 * Shows the row's display text as it is; there is no orEmpty here, so a null display text reaches
 * the table as null.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The contract's text. */
public class ContractColumn extends SummaryColumn {
    public ContractColumn() {
        super(550, "Contract");
    }

    public static String getText(ExecGroup row) {
        return row.getDisplayText();
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
