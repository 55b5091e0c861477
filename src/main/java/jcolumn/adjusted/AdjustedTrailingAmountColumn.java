package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Adjusted Trailing Amount" (id 4183): no value until its reports carry one. */
public class AdjustedTrailingAmountColumn extends OrderColumn {
    public AdjustedTrailingAmountColumn() {
        super(4183, "Adjusted Trailing Amount", 0);
    }
}
