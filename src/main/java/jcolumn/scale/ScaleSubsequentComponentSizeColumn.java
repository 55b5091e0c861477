package jcolumn.scale;

import jcolumn.OrderColumn;

/** The order column "Scale Subsequent Component Size" (id 4195): no value until its reports carry one. */
public class ScaleSubsequentComponentSizeColumn extends OrderColumn {
    public ScaleSubsequentComponentSizeColumn() {
        super(4195, "Scale Subsequent Component Size", 0);
    }
}
