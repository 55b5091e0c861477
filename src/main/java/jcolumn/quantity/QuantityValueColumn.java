package jcolumn.quantity;

import jcolumn.OrderColumn;

/** The order column "Quantity Value" (id 4191): no value until its reports carry one. */
public class QuantityValueColumn extends OrderColumn {
    public QuantityValueColumn() {
        super(4191, "Quantity Value", 0);
    }
}
