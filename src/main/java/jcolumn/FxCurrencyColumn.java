package jcolumn;

/** The order column "Fx Currency" (id 4136): the field of FIX tag 15 of its latest report. */
public class FxCurrencyColumn extends OrderColumn {
    public FxCurrencyColumn() {
        super(4136, "Fx Currency", 15);
    }
}
