package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Receipt Time" (id 4111): the field of FIX tag 60 of its latest report. */
public class ReceiptTimeColumn extends SharedOrderColumn {
    public ReceiptTimeColumn() {
        super(4111, "Receipt Time", 60);
    }
}
