package jcolumn;

/** The order column "Order Type" (id 4154): the field of FIX tag 40 of its latest report. */
public class OrderTypeColumn extends OrderColumn {
    public OrderTypeColumn() {
        super(4154, "Order Type", 40);
    }
}
