package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Shares Filled" (id 4113): the field of FIX tag 14 of its latest report. */
public class SharesFilledColumn extends SharedOrderColumn {
    public SharesFilledColumn() {
        super(4113, "Shares Filled", 14);
    }
}
