package jcolumn;

/** The order column "Fx Quantity" (id 4137): the field of FIX tag 38 of its latest report. */
public class FxQuantityColumn extends OrderColumn {
    public FxQuantityColumn() {
        super(4137, "Fx Quantity", 38);
    }
}
