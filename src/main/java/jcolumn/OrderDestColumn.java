package jcolumn;

/** The order column "Order Dest" (id 4151): the field of FIX tag 100 of its latest report. */
public class OrderDestColumn extends OrderColumn {
    public OrderDestColumn() {
        super(4151, "Order Dest", 100);
    }
}
