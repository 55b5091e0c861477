package jcolumn;

/** The order column "Large Shareholder" (id 4142): no value until its reports carry one. */
public class LargeShareholderColumn extends OrderColumn {
    public LargeShareholderColumn() {
        super(4142, "Large Shareholder", 0);
    }
}
