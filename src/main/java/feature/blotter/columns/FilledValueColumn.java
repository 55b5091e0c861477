package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Filled Value" (id 4107): no value until its reports carry one. */
public class FilledValueColumn extends SharedOrderColumn {
    public FilledValueColumn() {
        super(4107, "Filled Value", 0);
    }
}
