package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Open Close" (id 4021): no value until its reports carry one. */
public class CrossOpenCloseColumn extends OrderColumn {
    public CrossOpenCloseColumn() {
        super(4021, "Cross Open Close", 0);
    }
}
