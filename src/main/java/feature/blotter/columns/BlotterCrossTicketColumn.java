package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Cross Ticket" (id 4104): no value until its reports carry one. */
public class BlotterCrossTicketColumn extends SharedOrderColumn {
    public BlotterCrossTicketColumn() {
        super(4104, "Blotter Cross Ticket", 0);
    }
}
