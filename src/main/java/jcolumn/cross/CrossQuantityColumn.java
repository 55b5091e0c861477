package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Quantity" (id 4025): no value until its reports carry one. */
public class CrossQuantityColumn extends OrderColumn {
    public CrossQuantityColumn() {
        super(4025, "Cross Quantity", 0);
    }
}
