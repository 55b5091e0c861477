package jcolumn.scale;

import jcolumn.OrderColumn;

/** The order column "Scale Init Component Size" (id 4193): no value until its reports carry one. */
public class ScaleInitComponentSizeColumn extends OrderColumn {
    public ScaleInitComponentSizeColumn() {
        super(4193, "Scale Init Component Size", 0);
    }
}
