package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Solicited" (id 4114): no value until its reports carry one. */
public class SolicitedColumn extends SharedOrderColumn {
    public SolicitedColumn() {
        super(4114, "Solicited", 0);
    }
}
