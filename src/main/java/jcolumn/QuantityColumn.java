package jcolumn;

/** The order column "Quantity" (id 4161): the field of FIX tag 38 of its latest report. */
public class QuantityColumn extends OrderColumn {
    public QuantityColumn() {
        super(4161, "Quantity", 38);
    }
}
