package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Not Working" (id 4110): no value until its reports carry one. */
public class NotWorkingColumn extends SharedOrderColumn {
    public NotWorkingColumn() {
        super(4110, "Not Working", 0);
    }
}
