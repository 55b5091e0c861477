package jcolumn;

import jclient.OrderRow;

/** The order's status, named from the order status (FIX tag 39) of its latest report. */
public class StatusColumn extends NonEditableOrderColumn {
    public static final StatusColumn INSTANCE = new StatusColumn();

    private static final String[] NAMES = { "0", "Submitted", "1", "Partially Filled", "2", "Filled",
            "3", "Done for Day", "4", "Cancelled", "5", "Replaced", "6", "Pending Cancel", "8", "Rejected",
            "A", "Pending Submit", "C", "Expired", "E", "Pending Replace" };

    public StatusColumn() {
        super(4010, "Status", 39);
    }

    @Override
    public Object getValue(OrderRow order) {
        final String code = order.get(39);
        for (int i = 0; i < NAMES.length; i += 2) {
            if (NAMES[i].equals(code)) {
                return NAMES[i + 1];
            }
        }
        return code;
    }
}
