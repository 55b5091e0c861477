package jcolumn;

/** The order column "Order Exch" (id 4152): the field of FIX tag 100 of its latest report. */
public class OrderExchColumn extends OrderColumn {
    public OrderExchColumn() {
        super(4152, "Order Exch", 100);
    }
}
