package jcolumn.history;

import jcolumn.OrderColumn;

/** The order column "Completed Order Time" (id 4185): no value until its reports carry one. */
public class CompletedOrderTimeColumn extends OrderColumn {
    public CompletedOrderTimeColumn() {
        super(4185, "Completed Order Time", 0);
    }
}
