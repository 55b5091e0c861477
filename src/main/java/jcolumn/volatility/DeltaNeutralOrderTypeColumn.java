package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Delta Neutral Order Type" (id 4201): no value until its reports carry one. */
public class DeltaNeutralOrderTypeColumn extends OrderColumn {
    public DeltaNeutralOrderTypeColumn() {
        super(4201, "Delta Neutral Order Type", 0);
    }
}
