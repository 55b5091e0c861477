package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Volatility Type" (id 4205): no value until its reports carry one. */
public class VolatilityTypeColumn extends OrderColumn {
    public VolatilityTypeColumn() {
        super(4205, "Volatility Type", 0);
    }
}
