package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Not Held" (id 4109): no value until its reports carry one. */
public class NotHeldColumn extends SharedOrderColumn {
    public NotHeldColumn() {
        super(4109, "Not Held", 0);
    }
}
