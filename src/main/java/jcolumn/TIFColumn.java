package jcolumn;

/** The order column "TIF" (id 4173): the field of FIX tag 59 of its latest report. */
public class TIFColumn extends OrderColumn {
    public TIFColumn() {
        super(4173, "TIF", 59);
    }
}
