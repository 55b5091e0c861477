package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Continuous Update" (id 4199): no value until its reports carry one. */
public class ContinuousUpdateColumn extends OrderColumn {
    public ContinuousUpdateColumn() {
        super(4199, "Continuous Update", 0);
    }
}
