package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Ticket ID" (id 4115): the field of FIX tag 37 of its latest report. */
public class TicketIDColumn extends SharedOrderColumn {
    public TicketIDColumn() {
        super(4115, "Ticket ID", 37);
    }
}
