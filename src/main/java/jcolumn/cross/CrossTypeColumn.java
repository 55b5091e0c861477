package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Type" (id 4020): no value until its reports carry one. */
public class CrossTypeColumn extends OrderColumn {
    public CrossTypeColumn() {
        super(4020, "Cross Type", 0);
    }
}
