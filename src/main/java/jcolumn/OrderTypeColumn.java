package jcolumn;

/** The order column "Order Type" (id 4154): the order type (FIX tag 40) of its latest report, by name. */
public class OrderTypeColumn extends OrderColumn {
    public OrderTypeColumn() {
        super(4154, "Order Type", 40,
                "1", "MKT", "2", "LMT", "3", "STP", "4", "STP LMT", "P", "PEG");
    }
}
