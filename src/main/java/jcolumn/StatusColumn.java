package jcolumn;

/** The order's status, named from the order status (FIX tag 39) of its latest report. */
public class StatusColumn extends NonEditableOrderColumn {
    public static final StatusColumn INSTANCE = new StatusColumn();

    public StatusColumn() {
        super(4010, "Status", 39, "0", "Submitted", "1", "Partially Filled", "2", "Filled", "3", "Done for Day",
                "4", "Cancelled", "5", "Replaced", "6", "Pending Cancel", "8", "Rejected", "A", "Pending Submit",
                "C", "Expired", "E", "Pending Replace");
    }
}
