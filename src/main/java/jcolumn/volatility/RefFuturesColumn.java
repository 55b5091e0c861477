package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Ref Futures" (id 4203): no value until its reports carry one. */
public class RefFuturesColumn extends OrderColumn {
    public RefFuturesColumn() {
        super(4203, "Ref Futures", 0);
    }
}
