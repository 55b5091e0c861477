package jcolumn.pegged;

import jcolumn.OrderColumn;

/** The order column "Stock Ref Price" (id 4189): no value until its reports carry one. */
public class StockRefPriceColumn extends OrderColumn {
    public StockRefPriceColumn() {
        super(4189, "Stock Ref Price", 0);
    }
}
