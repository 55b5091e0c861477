package jcolumn;

/** The order column "Consider Cost" (id 4126): no value until its reports carry one. */
public class ConsiderCostColumn extends OrderColumn {
    public ConsiderCostColumn() {
        super(4126, "Consider Cost", 0);
    }
}
