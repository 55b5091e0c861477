package jcolumn;

/** The order column "Percent Offset" (id 4158): no value until its reports carry one. */
public class PercentOffsetColumn extends OrderColumn {
    public PercentOffsetColumn() {
        super(4158, "Percent Offset", 0);
    }
}
