package jcolumn;

/** The order column "OCA Group" (id 4147): no value until its reports carry one. */
public class OCAGroupColumn extends OrderColumn {
    public OCAGroupColumn() {
        super(4147, "OCA Group", 0);
    }
}
