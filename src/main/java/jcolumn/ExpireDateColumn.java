package jcolumn;

/** The order column "Expire Date" (id 4132): the field of FIX tag 432 of its latest report. */
public class ExpireDateColumn extends OrderColumn {
    public ExpireDateColumn() {
        super(4132, "Expire Date", 432);
    }
}
