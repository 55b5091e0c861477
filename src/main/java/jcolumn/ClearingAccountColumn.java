package jcolumn;

/** The order column "Clearing Account" (id 4124): the field of FIX tag 1 of its latest report. */
public class ClearingAccountColumn extends OrderColumn {
    public ClearingAccountColumn() {
        super(4124, "Clearing Account", 1);
    }
}
