/*
 * Built from FIX fields or from its own line text. A missing or unparsable number becomes
 * MAX_VALUE and is written back as an empty field, so toString output reads back the same. For
 * example, "X;1.5;USD;;" gives realized and yield of MAX_VALUE and prints again as "X;1.5;USD;;".
 */
package jfix;

import talrenex.PriceRecord;

/**
 * A commission report of an execution: its reference id (tag 17), commission (12), currency (13),
 * realized P&L (6141, the stop-price value; MAX_VALUE when not given) and yield (6142, the old-price value); written and
 * read back as one line "refId;commission;currency;realized;yield".
 */
public class CommissionInfo {
    private final String refId;
    private final double commission;
    private final String currency;
    private final double realized;
    private final double yield;

    public CommissionInfo(FixFields fields) {
        this(fields.getString(17), number(fields.getString(12)), fields.getString(13), number(fields.getString(6141)),
                number(fields.getString(6142)));
    }

    public CommissionInfo(String line) {
        // The -1 limit keeps trailing empty fields, so "X;1.5;USD;;" still splits into five parts.
        // A line with fewer than five fields throws.
        this(line.split(";", -1)[0], number(line.split(";", -1)[1]), line.split(";", -1)[2],
                number(line.split(";", -1)[3]), number(line.split(";", -1)[4]));
    }

    private CommissionInfo(String refId, double commission, String currency, double realized, double yield) {
        this.refId = refId;
        this.commission = commission;
        // A null currency becomes empty so that getText and toString never print "null".
        this.currency = currency == null ? "" : currency;
        this.realized = realized;
        this.yield = yield;
    }

    private static double number(String s) {
        try {
            return s == null || s.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public String getRefId() {
        return refId;
    }

    public PriceRecord getCommission() {
        return new PriceRecord(commission, currency);
    }

    public Double getStopPriceValue() {
        return Double.valueOf(realized);
    }

    public double getOldPriceValue() {
        return yield;
    }

    /** e.g. "1.5 USD". */
    public String getText() {
        return text(commission) + " " + currency;
    }

    public String toString() {
        return refId + ";" + text(commission) + ";" + currency + ";" + text(realized) + ";" + text(yield);
    }

    private static String text(double value) {
        // The MAX_VALUE marker for a missing number prints as nothing, so a missing commission
        // gives the getText value " USD".
        return value == Double.MAX_VALUE ? "" : String.valueOf(value);
    }
}
