package jcolumn;

/** The order column "Price" (id 4159): the field of FIX tag 44 of its latest report. */
public class PriceColumn extends OrderColumn {
    public PriceColumn() {
        super(4159, "Price", 44);
    }
}
