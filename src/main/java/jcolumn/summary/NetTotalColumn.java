/*
 * Side B converted value minus side A converted value, e.g. 1500 - 1200 = 300, formatted by the
 * row with a null result shown as empty.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The value sold less the value bought. */
public class NetTotalColumn extends SummaryColumn {
    public NetTotalColumn() {
        super(568, "Net Total");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatAmount(row.getConvertedValueSideB() - row.getConvertedValueSideA()));
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
