package jcolumn;

/** The order column "Stop Price" (id 4170): the field of FIX tag 99 of its latest report. */
public class StopPriceColumn extends OrderColumn {
    public StopPriceColumn() {
        super(4170, "Stop Price", 99);
    }
}
