package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Option Account" (id 4022): no value until its reports carry one. */
public class CrossOptionAccountColumn extends OrderColumn {
    public CrossOptionAccountColumn() {
        super(4022, "Cross Option Account", 0);
    }
}
