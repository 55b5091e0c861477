package jcolumn.superuser;

import jcolumn.AttributeColumn;

/** The order column "Liquidation" (id 4196): no value until its reports carry one. */
public class LiquidationColumn extends AttributeColumn {
    public LiquidationColumn() {
        super(4196, "Liquidation", 0);
    }
}
