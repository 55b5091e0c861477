package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Cross Type" (id 4105): no value until its reports carry one. */
public class BlotterCrossTypeColumn extends SharedOrderColumn {
    public BlotterCrossTypeColumn() {
        super(4105, "Blotter Cross Type", 0);
    }
}
