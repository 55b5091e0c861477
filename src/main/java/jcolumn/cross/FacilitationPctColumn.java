package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Facilitation Pct" (id 4026): no value until its reports carry one. */
public class FacilitationPctColumn extends OrderColumn {
    public FacilitationPctColumn() {
        super(4026, "Facilitation Pct", 0);
    }
}
