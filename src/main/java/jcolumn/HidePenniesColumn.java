package jcolumn;

/** The order column "Hide Pennies" (id 4141): no value until its reports carry one. */
public class HidePenniesColumn extends OrderColumn {
    public HidePenniesColumn() {
        super(4141, "Hide Pennies", 0);
    }
}
