package jcolumn.pegged;

import jcolumn.OrderColumn;

/** The order column "Stock Range Lower" (id 4187): no value until its reports carry one. */
public class StockRangeLowerColumn extends OrderColumn {
    public StockRangeLowerColumn() {
        super(4187, "Stock Range Lower", 0);
    }
}
