package jcolumn;

/** The order column "FA Method" (id 4134): no value until its reports carry one. */
public class FAMethodColumn extends OrderColumn {
    public FAMethodColumn() {
        super(4134, "FA Method", 0);
    }
}
