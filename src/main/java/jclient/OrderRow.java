package jclient;

import java.util.HashMap;
import java.util.Map;

import jconnection.Message;

/**
 * A row of the orders table: an order the server reported (its execution reports, by the order's
 * id in tag 11), with the fields of its latest report by FIX tag.
 */
public class OrderRow extends TickerRow implements RowSelection, trader.common.data.table.TableRow {
    /** The row type of order rows. */
    public static final int ORDER = 7;

    private final Map<Integer, String> fields = new HashMap<Integer, String>();

    public OrderRow(ContractDetails contract) {
        super(ORDER, true, contract);
    }

    /** Takes the fields of an execution report of the order. */
    public void update(Message report) {
        for (int tag : new int[] { 1, 6, 11, 14, 15, 18, 21, 37, 38, 39, 40, 44, 54, 55, 58, 59, 60, 77, 99,
                100, 109, 110, 111, 126, 151, 167, 211, 389, 432, 115, 6008, 6086 }) {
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

    /** The key of the order's executions (tag 6086), or null. */
    public jfix.TrailingKey getTrailingKey() {
        return get(6086) == null ? null : new jfix.TrailingKey(Integer.parseInt(get(6086).trim()));
    }

    /** The order's latest report is of an earlier day. */
    public boolean isHistorical() {
        jutils.DateUtil time = jutils.DateUtil.parse(get(60));
        return time != null && time.format().compareTo(jutils.DateUtil.todayText()) < 0;
    }

    public String getSymbol() {
        return get(55);
    }

    /** The reports name no submitter. */
    public String getSubmitterInfo() {
        return null;
    }

    public char getSideCode() {
        return get(54) == null ? '\0' : get(54).charAt(0);
    }

    public String getAccount() {
        return get(1);
    }

    /** The order as its latest report gives it. */
    @Override
    public Quote getQuote() {
        return new Quote(get(39));
    }

    public ContractDetails getOrder() {
        return getContractDetails();
    }

    public ContractDetails getContract() {
        return getContractDetails();
    }
}
