package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Facilitation Pct" (id 4106): no value until its reports carry one. */
public class BlotterFacilitationPctColumn extends SharedOrderColumn {
    public BlotterFacilitationPctColumn() {
        super(4106, "Blotter Facilitation Pct", 0);
    }
}
