package jcolumn;

/** The order column "Pct Change" (id 4157): no value until its reports carry one. */
public class PctChangeColumn extends OrderColumn {
    public PctChangeColumn() {
        super(4157, "Pct Change", 0);
    }
}
