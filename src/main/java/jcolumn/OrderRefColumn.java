package jcolumn;

/** The order column "Order Ref" (id 4153): the field of FIX tag 58 of its latest report. */
public class OrderRefColumn extends OrderColumn {
    public OrderRefColumn() {
        super(4153, "Order Ref", 58);
    }
}
