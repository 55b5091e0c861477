/*
 * Exposes one execution report's FIX fields as typed trade values, with an optional account key
 * carried beside it. Each getter reads the wrapped report on every call, with nothing cached, so
 * results follow whatever the report's fields hold. Missing text tags come back as "" through the
 * report's text helper, and missing numbers come back as each getter's chosen default. Several
 * getters return fixed values instead of reading the report.
 */
package talrenex;

import jattrib.attribs.Clearing;
import jattrib.attribs.slb.SLBOrderTypeEnum;

import feature.softdollar.SoftDollarType;

import jfix.FixCrossType;
import jfix.TrailingKey;

import jibtypes.ProductType;

/** The trade side of an execution, as its report gives it: account, side, clearing, key and lending fields. */
public class ExecRecord {
    /**
     * May be null; getLongValue then reports 0.
     */
    private final Long accountKey;
    private final ExecutionReport report;

    private ExecRecord(Long accountKey, ExecutionReport report) {
        this.accountKey = accountKey;
        this.report = report;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static ExecRecord create(Long accountKey, ExecutionReport report) {
        return new ExecRecord(accountKey, report);
    }

    public String getAccountCode() {
        return report.text(1);
    }

    /** The side, '1' buy or '2' sell (tag 54). */
    public char getCharCode() {
        String side = report.text(54);
        // text(54) is never null, so only an empty tag needs the '\0' fallback; otherwise the
        // first character is taken as is, so a value such as '5' passes through unchanged.
        return side.isEmpty() ? '\0' : side.charAt(0);
    }

    public String getExecId() {
        return report.getExecId();
    }

    public Clearing getClearing() {
        return new Clearing(report.text(439));
    }

    public TrailingKey getTrailingKey() {
        String key = report.getTrailingKeyText();
        // A missing or empty tag 6086 gives null; otherwise the trimmed text must parse as an int,
        // so text like "x" throws NumberFormatException.
        return key == null || key.isEmpty() ? null : new TrailingKey(Integer.parseInt(key.trim()));
    }

    public FixCrossType getCrossType() {
        return report.getCrossType();
    }

    public ProductType getComboRef() {
        return (ProductType) report.getComboRef();
    }

    public SoftDollarType getSoftDollarType() {
        return SoftDollarType.NONE;
    }

    public SLBOrderTypeEnum getOrderType() {
        return SLBOrderTypeEnum.NONE;
    }

    /** The time of the execution as hhmm (tag 60's time). */
    public int getIntCode() {
        String time = report.getTransactTime();
        // Fewer than 14 characters cannot hold the hour and minute read below, so -1 marks the
        // time as unknown.
        if (time == null || time.length() < 14) {
            return -1;
        }
        // Takes characters 9-10 and 12-13: for eight date digits, a dash, then 12:34:56, this
        // joins "12" and "34" into 1234; a non-digit there throws NumberFormatException.
        return Integer.parseInt(time.substring(9, 11) + time.substring(12, 14));
    }

    public String getTradeCode() {
        return report.text(20);
    }

    public boolean isMarked() {
        return report.getFields().getBoolean(6081);
    }

    public boolean isActive() {
        // Tag 6082 being set means inactive, so its flag is inverted.
        return !report.getFields().getBoolean(6082);
    }

    public long getLongValue() {
        return accountKey == null ? 0 : accountKey.longValue();
    }

    public boolean isMatched() {
        // True only for order type text (tag 40) exactly "AVGCOST"; an absent tag reads as "" and
        // gives false.
        return "AVGCOST".equals(report.getOrderTypeText());
    }

    public boolean isHeld() {
        return report.getFields().getBoolean(6083);
    }

    public boolean isSettled() {
        return report.getFields().getBoolean(6084);
    }

    public boolean isFlagged() {
        return report.getFields().getBoolean(6079);
    }

    public long getLongQty() {
        // The report's executed quantity (tag 32, else 14, else 0), widened to long.
        return report.getSideCode();
    }

    public int getTradeCount() {
        return 1;
    }

    public double getDoubleA() {
        // Without tag 6094 the report's reprice id is Long.MAX_VALUE and this returns
        // Double.MAX_VALUE as no price; otherwise it returns the primary price from tag 6095,
        // itself Double.MAX_VALUE when absent.
        return report.getRepriceId() != Long.MAX_VALUE ? report.getPrimaryPrice() : Double.MAX_VALUE;
    }

    public double getDoubleB() {
        return report.number(6078, Double.MAX_VALUE);
    }

    public double getDoubleC() {
        // Defaults to 1, not Double.MAX_VALUE, when tag 6077 is missing or unparseable.
        return report.number(6077, 1);
    }

    public double getDoubleD() {
        return report.number(6076, Double.MAX_VALUE);
    }

    public int getIntB() {
        return report.getFields().getInt(6075);
    }

    public boolean isBoolB() {
        return report.getFields().getBoolean(6074);
    }

    /** The order's text (58): the source it was made in (trader.order.OrderSource). */
    public String getTextA() {
        return report.text(58);
    }

    public String getTextB() {
        return report.text(11);
    }

    public String getTextC() {
        return report.text(37);
    }

    public String getTextD() {
        return report.text(58);
    }

    public String getTextE() {
        return report.text(6073);
    }

    public String getTextF() {
        return report.text(6072);
    }

    public String getTextG() {
        return report.getExchangeName();
    }

    public String getTextH() {
        return report.text(6071);
    }

    public String getTextI() {
        return report.text(6070);
    }
}
