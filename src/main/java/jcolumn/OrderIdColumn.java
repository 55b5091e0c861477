package jcolumn;

/** The order's id (FIX tag 11); shown only where the session's features show order ids. */
public class OrderIdColumn extends OrderColumn {
    public OrderIdColumn() {
        super(3028, "Order Id", 11);
    }
}
