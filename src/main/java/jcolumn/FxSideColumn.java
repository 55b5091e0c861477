package jcolumn;

/** The order column "Fx Side" (id 4138): the field of FIX tag 54 of its latest report. */
public class FxSideColumn extends OrderColumn {
    public FxSideColumn() {
        super(4138, "Fx Side", 54);
    }
}
