package jcolumn.pegged;

import jcolumn.OrderColumn;

/** The order column "Stock Range Upper" (id 4188): no value until its reports carry one. */
public class StockRangeUpperColumn extends OrderColumn {
    public StockRangeUpperColumn() {
        super(4188, "Stock Range Upper", 0);
    }
}
