/*
 * Side A quantity minus side B quantity, e.g. 300 and 120 give 180; a negative difference is
 * formatted with a leading minus sign.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The quantity bought less the quantity sold. */
public class NetColumn extends SummaryColumn {
    public NetColumn() {
        super(554, "Net");
    }

    public static String getText(ExecGroup row) {
        return quantity(row.getQtySideA() - row.getQtySideB());
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
