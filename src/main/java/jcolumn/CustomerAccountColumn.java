package jcolumn;

/** The order column "Customer Account" (id 4128): no value until its reports carry one. */
public class CustomerAccountColumn extends OrderColumn {
    public CustomerAccountColumn() {
        super(4128, "Customer Account", 0);
    }
}
