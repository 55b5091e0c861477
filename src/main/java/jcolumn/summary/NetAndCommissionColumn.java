/*
 * Side B converted value less side A converted value less commission, e.g. 1000 - 900 - 5 = 95,
 * then formatted by the row, null becoming empty.
 */
package jcolumn.summary;

import talrenex.ExecGroup;

/** The net total less the commission. */
public class NetAndCommissionColumn extends SummaryColumn {
    public NetAndCommissionColumn() {
        super(570, "Net Incl. Commission");
    }

    public static String getText(ExecGroup row) {
        return orEmpty(row.formatAmount(row.getConvertedValueSideB() - row.getConvertedValueSideA() - row.getCommission()));
    }

    String text(ExecGroup row) {
        return getText(row);
    }
}
