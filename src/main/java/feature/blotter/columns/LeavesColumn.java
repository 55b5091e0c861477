package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Leaves" (id 4108): the field of FIX tag 151 of its latest report. */
public class LeavesColumn extends SharedOrderColumn {
    public LeavesColumn() {
        super(4108, "Leaves", 151);
    }
}
