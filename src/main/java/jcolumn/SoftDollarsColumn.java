package jcolumn;

/** The order column "Soft Dollars" (id 4168): no value until its reports carry one. */
public class SoftDollarsColumn extends OrderColumn {
    public SoftDollarsColumn() {
        super(4168, "Soft Dollars", 0);
    }
}
