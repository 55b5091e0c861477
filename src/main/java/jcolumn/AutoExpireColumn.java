package jcolumn;

/** The order column "Auto Expire" (id 4121): no value until its reports carry one. */
public class AutoExpireColumn extends OrderColumn {
    public AutoExpireColumn() {
        super(4121, "Auto Expire", 0);
    }
}
