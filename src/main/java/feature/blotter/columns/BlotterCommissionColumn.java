package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Commission" (id 4101): no value until its reports carry one. */
public class BlotterCommissionColumn extends SharedOrderColumn {
    public BlotterCommissionColumn() {
        super(4101, "Blotter Commission", 0);
    }
}
