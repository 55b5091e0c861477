package jclient;

import java.util.HashMap;
import java.util.Map;

import jconnection.Message;

/**
 * A row of the orders table: an order the server reported (its execution reports, by the order's
 * id in tag 11), with the fields of its latest report by FIX tag.
 */
public class OrderRow extends TickerRow {
    /** The row type of order rows. */
    public static final int ORDER = 7;

    private final Map<Integer, String> fields = new HashMap<Integer, String>();

    public OrderRow(ContractDetails contract) {
        super(ORDER, true, contract);
    }

    /** Takes the fields of an execution report of the order. */
    public void update(Message report) {
        for (int tag : new int[] { 1, 6, 11, 14, 15, 18, 21, 37, 38, 39, 40, 44, 54, 55, 58, 59, 60, 77, 99,
                100, 109, 110, 111, 126, 151, 167, 211, 389, 432 }) {
            if (report.get(tag) != null) {
                fields.put(tag, report.get(tag));
            }
        }
    }

    /** The value of the FIX tag, or null. */
    public String get(int tag) {
        return fields.get(tag);
    }

    public String getOrderId() {
        return get(11);
    }

    /** The order as its latest report gives it. */
    @Override
    public Quote getQuote() {
        return new Quote(get(39));
    }
}
