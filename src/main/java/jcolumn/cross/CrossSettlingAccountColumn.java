package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Settling Account" (id 4023): no value until its reports carry one. */
public class CrossSettlingAccountColumn extends OrderColumn {
    public CrossSettlingAccountColumn() {
        super(4023, "Cross Settling Account", 0);
    }
}
