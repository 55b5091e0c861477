package jcolumn;

/** The order column "Discretionary" (id 4129): the field of FIX tag 389 of its latest report. */
public class DiscretionaryColumn extends OrderColumn {
    public DiscretionaryColumn() {
        super(4129, "Discretionary", 389);
    }
}
