package jcolumn;

/** The order column "Current Price" (id 4127): the field of FIX tag 44 of its latest report. */
public class CurrentPriceColumn extends OrderColumn {
    public CurrentPriceColumn() {
        super(4127, "Current Price", 44);
    }
}
