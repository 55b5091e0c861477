package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Adjusted Stop Price" (id 4182): no value until its reports carry one. */
public class AdjustedStopPriceColumn extends OrderColumn {
    public AdjustedStopPriceColumn() {
        super(4182, "Adjusted Stop Price", 0);
    }
}
