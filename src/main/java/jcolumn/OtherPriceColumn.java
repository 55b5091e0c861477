package jcolumn;

/** The order column "Other Price" (id 4156): no value until its reports carry one. */
public class OtherPriceColumn extends OrderColumn {
    public OtherPriceColumn() {
        super(4156, "Other Price", 0);
    }
}
