package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Cross Radio" (id 4103): no value until its reports carry one. */
public class BlotterCrossRadioColumn extends SharedOrderColumn {
    public BlotterCrossRadioColumn() {
        super(4103, "Blotter Cross Radio", 0);
    }
}
