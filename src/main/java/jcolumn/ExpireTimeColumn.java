package jcolumn;

/** The order column "Expire Time" (id 4133): the field of FIX tag 126 of its latest report. */
public class ExpireTimeColumn extends OrderColumn {
    public ExpireTimeColumn() {
        super(4133, "Expire Time", 126);
    }
}
