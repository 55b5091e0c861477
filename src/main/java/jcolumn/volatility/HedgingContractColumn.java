package jcolumn.volatility;

import jcolumn.OrderColumn;

/** The order column "Hedging Contract" (id 4202): no value until its reports carry one. */
public class HedgingContractColumn extends OrderColumn {
    public HedgingContractColumn() {
        super(4202, "Hedging Contract", 0);
    }
}
