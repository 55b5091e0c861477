package jcolumn;

/** The order column "Hidden" (id 4140): no value until its reports carry one. */
public class HiddenColumn extends OrderColumn {
    public HiddenColumn() {
        super(4140, "Hidden", 0);
    }
}
