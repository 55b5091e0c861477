package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Avg Price" (id 4100): the field of FIX tag 6 of its latest report. */
public class AvgPriceColumn extends SharedOrderColumn {
    public AvgPriceColumn() {
        super(4100, "Avg Price", 6);
    }
}
