package jcolumn.cross;

import jcolumn.OrderColumn;

/** The order column "Cross Settling Firm" (id 4024): no value until its reports carry one. */
public class CrossSettlingFirmColumn extends OrderColumn {
    public CrossSettlingFirmColumn() {
        super(4024, "Cross Settling Firm", 0);
    }
}
