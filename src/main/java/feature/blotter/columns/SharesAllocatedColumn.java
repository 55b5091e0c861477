package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Shares Allocated" (id 4112): no value until its reports carry one. */
public class SharesAllocatedColumn extends SharedOrderColumn {
    public SharesAllocatedColumn() {
        super(4112, "Shares Allocated", 0);
    }
}
