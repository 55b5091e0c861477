package jcolumn;

/** The order column "User Defined Percentage" (id 4178): no value until its reports carry one. */
public class UserDefinedPercentageColumn extends OrderColumn {
    public UserDefinedPercentageColumn() {
        super(4178, "User Defined Percentage", 0);
    }
}
