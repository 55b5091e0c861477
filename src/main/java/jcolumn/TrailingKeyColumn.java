package jcolumn;

/** The order column "Trailing Key" (id 4175): no value until its reports carry one. */
public class TrailingKeyColumn extends OrderColumn {
    public TrailingKeyColumn() {
        super(4175, "Trailing Key", 0);
    }
}
