package jcolumn;

/** The order column "Execution Price" (id 4131): the field of FIX tag 6 of its latest report. */
public class ExecutionPriceColumn extends OrderColumn {
    public ExecutionPriceColumn() {
        super(4131, "Execution Price", 6);
    }
}
