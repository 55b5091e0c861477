package jcolumn;

/** The order column "Total Quantity" (id 4174): the field of FIX tag 38 of its latest report. */
public class TotalQuantityColumn extends OrderColumn {
    public TotalQuantityColumn() {
        super(4174, "Total Quantity", 38);
    }
}
