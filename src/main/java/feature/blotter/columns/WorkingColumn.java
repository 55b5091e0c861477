package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Working" (id 4116): no value until its reports carry one. */
public class WorkingColumn extends SharedOrderColumn {
    public WorkingColumn() {
        super(4116, "Working", 0);
    }
}
