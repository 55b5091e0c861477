package jcolumn.scale;

import jcolumn.OrderColumn;

/** The order column "Scale Profit Offset" (id 4194): no value until its reports carry one. */
public class ScaleProfitOffsetColumn extends OrderColumn {
    public ScaleProfitOffsetColumn() {
        super(4194, "Scale Profit Offset", 0);
    }
}
