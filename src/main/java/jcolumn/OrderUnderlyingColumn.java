package jcolumn;

/** The order column "Order Underlying" (id 4155): no value until its reports carry one. */
public class OrderUnderlyingColumn extends OrderColumn {
    public OrderUnderlyingColumn() {
        super(4155, "Order Underlying", 0);
    }
}
