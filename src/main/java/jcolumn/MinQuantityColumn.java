package jcolumn;

/** The order column "Min Quantity" (id 4144): the field of FIX tag 110 of its latest report. */
public class MinQuantityColumn extends OrderColumn {
    public MinQuantityColumn() {
        super(4144, "Min Quantity", 110);
    }
}
