package jcolumn;

/** The order column "Basis Points" (id 4122): no value until its reports carry one. */
public class BasisPointsColumn extends OrderColumn {
    public BasisPointsColumn() {
        super(4122, "Basis Points", 0);
    }
}
