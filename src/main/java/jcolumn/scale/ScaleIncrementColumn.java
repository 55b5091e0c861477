package jcolumn.scale;

import jcolumn.OrderColumn;

/** The order column "Scale Increment" (id 4192): no value until its reports carry one. */
public class ScaleIncrementColumn extends OrderColumn {
    public ScaleIncrementColumn() {
        super(4192, "Scale Increment", 0);
    }
}
