package jcolumn.adjusted;

import jcolumn.OrderColumn;

/** The order column "Adjusted Order Type" (id 4180): the order type (FIX tag 40) of its latest report, by name. */
public class AdjustedOrderType extends OrderColumn {
    public AdjustedOrderType() {
        super(4180, "Adjusted Order Type", 40,
                "1", "MKT", "2", "LMT", "3", "STP", "4", "STP LMT", "P", "PEG");
    }
}
