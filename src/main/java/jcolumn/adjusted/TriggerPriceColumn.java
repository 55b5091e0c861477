package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Trigger Price" (id 4184): no value until its reports carry one. */
public class TriggerPriceColumn extends OrderColumn {
    public TriggerPriceColumn() {
        super(4184, "Trigger Price", 0);
    }
}
