package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Delta Neutral Aux Price" (id 4200): no value until its reports carry one. */
public class DeltaNeutralAuxPriceColumn extends OrderColumn {
    public DeltaNeutralAuxPriceColumn() {
        super(4200, "Delta Neutral Aux Price", 0);
    }
}
