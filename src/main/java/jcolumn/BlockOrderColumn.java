package jcolumn;

/** The order column "Block Order" (id 4123): no value until its reports carry one. */
public class BlockOrderColumn extends OrderColumn {
    public BlockOrderColumn() {
        super(4123, "Block Order", 0);
    }
}
