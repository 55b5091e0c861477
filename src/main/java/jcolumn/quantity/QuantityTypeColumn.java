package jcolumn.quantity;

import jcolumn.OrderColumn;

/** The order column "Quantity Type" (id 4190): no value until its reports carry one. */
public class QuantityTypeColumn extends OrderColumn {
    public QuantityTypeColumn() {
        super(4190, "Quantity Type", 0);
    }
}
