package jcolumn;

/** The order column "Routed Order Id" (id 4163): the field of FIX tag 37 of its latest report. */
public class RoutedOrderIdColumn extends OrderColumn {
    public RoutedOrderIdColumn() {
        super(4163, "Routed Order Id", 37);
    }
}
