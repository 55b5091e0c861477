package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Adjusted Stop Limit Price" (id 4181): no value until its reports carry one. */
public class AdjustedStopLimitPriceColumn extends OrderColumn {
    public AdjustedStopLimitPriceColumn() {
        super(4181, "Adjusted Stop Limit Price", 0);
    }
}
