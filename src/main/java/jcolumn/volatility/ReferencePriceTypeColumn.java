package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Reference Price Type" (id 4204): no value until its reports carry one. */
public class ReferencePriceTypeColumn extends OrderColumn {
    public ReferencePriceTypeColumn() {
        super(4204, "Reference Price Type", 0);
    }
}
