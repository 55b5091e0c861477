package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Adjusted Order Type" (id 4180): the field of FIX tag 40 of its latest report. */
public class AdjustedOrderType extends OrderColumn {
    public AdjustedOrderType() {
        super(4180, "Adjusted Order Type", 40);
    }
}
