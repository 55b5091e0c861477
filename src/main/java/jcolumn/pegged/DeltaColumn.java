package jcolumn.pegged;

import jcolumn.OrderColumn;

/** The order column "Delta" (id 4186): no value until its reports carry one. */
public class DeltaColumn extends OrderColumn {
    public DeltaColumn() {
        super(4186, "Delta", 0);
    }
}
