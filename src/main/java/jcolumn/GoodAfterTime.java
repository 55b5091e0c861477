package jcolumn;

/** The order column "Good After Time" (id 4139): no value until its reports carry one. */
public class GoodAfterTime extends OrderColumn {
    public GoodAfterTime() {
        super(4139, "Good After Time", 0);
    }
}
