package jcolumn;

/** The order column "Transmitted Quantity" (id 4176): the field of FIX tag 38 of its latest report. */
public class TransmittedQuantityColumn extends OrderColumn {
    public TransmittedQuantityColumn() {
        super(4176, "Transmitted Quantity", 38);
    }
}
