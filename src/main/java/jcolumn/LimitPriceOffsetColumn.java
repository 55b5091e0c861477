package jcolumn;

/** The order column "Limit Price Offset" (id 4143): the field of FIX tag 211 of its latest report. */
public class LimitPriceOffsetColumn extends OrderColumn {
    public LimitPriceOffsetColumn() {
        super(4143, "Limit Price Offset", 211);
    }
}
