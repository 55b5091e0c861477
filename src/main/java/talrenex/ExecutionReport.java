/*
 * Wraps a parsed FIX field set and turns tags into typed values on each call, without caching. Two
 * helpers carry most getters: text gives "" for a missing tag, and number gives a caller-chosen
 * default for a missing, empty or unparseable one. Callers therefore pass values such as 0, 1 or
 * Double.MAX_VALUE to tell an unset tag apart. Several getters chain fallbacks across tags, and
 * getDetails and getComboSettings hand back this same object.
 */
package talrenex;

import jattrib.attribs.slb.SLBRepriceStatusEnum;

import jfix.ComboRef;
import jfix.FixCrossType;
import jfix.FixFields;
import jfix.OrderId;

/**
 * A fill of an order as the server reports it (35=8): order id 11, execution id 17, symbol 55,
 * side 54, quantity 32 (else 14), price 31 (else 6), average price 6, time 60, account 1,
 * exchange 30, security type 167, currency 15, commission 12, combo key 6099 with its leg count 555.
 * Its details (getDetails) are its own fields.
 */
public class ExecutionReport {
    /**
     * All values are read from here on demand; the class holds no other state.
     */
    private final FixFields fields;

    public ExecutionReport(FixFields fields) {
        this.fields = fields;
    }

    public ExecutionReport(String message) {
        this(new FixFields(message));
    }

    /** The key executions of one order share: the execution id up to its last '.', or all of it with full. */
    public static String buildKey(String execId, boolean full) {
        // Null gives "" so callers can compare keys without a null check.
        if (execId == null) {
            return "";
        }
        int dot = execId.lastIndexOf('.');
        // For "abc.12" the key is "abc", or "abc.12" with full; an id with no dot is returned
        // whole.
        return full || dot < 0 ? execId : execId.substring(0, dot);
    }

    public FixFields getFields() {
        return fields;
    }

    String text(int tag) {
        String s = fields.getString(tag);
        return s == null ? "" : s;
    }

    double number(int tag, double unset) {
        String s = fields.getString(tag);
        try {
            // Missing, empty and unparseable text all give unset, so no parse error leaves this
            // method.
            return s == null || s.isEmpty() ? unset : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return unset;
        }
    }

    public ExecutionReport getDetails() {
        return this;
    }

    public OrderId getOrderId() {
        return new OrderId(text(11));
    }

    public String getExecId() {
        String id = fields.getString(17);
        // Without tag 17 the order id (tag 11) is used instead, which is "" when that tag is
        // missing too.
        return id != null ? id : text(11);
    }

    public String getTransactTime() {
        return fields.getString(60);
    }

    public boolean isPartial() {
        return "1".equals(fields.getString(39));
    }

    public boolean isExchangeSet() {
        return fields.hasTag(30);
    }

    public boolean isSpread() {
        return getLegCount() > 1;
    }

    public Integer getSessionId() {
        return Integer.valueOf(fields.getInt(6001));
    }

    public String getTextO() {
        return fields.getString(58);
    }

    public String getConfigText() {
        return fields.getString(6080);
    }

    public String getDisplayText() {
        return text(58);
    }

    /** The executed quantity (tag 32, else the cumulated 14). */
    public int getSideCode() {
        // The inner default is evaluated first (tag 14 parsed, else 0), then tag 32 wins when
        // present; the double is truncated to int, so 12.7 gives 12.
        return (int) number(32, number(14, 0));
    }

    public String getSideText() {
        // Tag 54 "1" reads as BOT and "2" as SLD; any other value, including "", is passed through
        // as is.
        return "1".equals(fields.getString(54)) ? "BOT" : "2".equals(fields.getString(54)) ? "SLD" : text(54);
    }

    public String getSourceName() {
        return text(49);
    }

    /** The fill's exchange (tag 30): the trades rows' Exch. and the summary's exchanges read it. */
    public String getSymbolText() {
        return text(30);
    }

    public String getOrderTypeText() {
        return text(40);
    }

    /** The execution's price (tag 31, else the average 6). */
    public double getSizeValue() {
        // Price from tag 31, else average price tag 6, else 0.
        return number(31, number(6, 0));
    }

    public double getLastShares() {
        return getSizeValue();
    }

    public double getLastSharesOld() {
        return number(6090, 0);
    }

    public double getRawShares() {
        return number(14, Double.MAX_VALUE);
    }

    public int getExecIndex() {
        return fields.getInt(6098);
    }

    public int getLegCounter() {
        // -1 marks an absent tag 654; getKeyIndex returns this same value.
        return fields.hasTag(654) ? fields.getInt(654) : -1;
    }

    public boolean isCombo() {
        return getComboRef() != null;
    }

    public int getLegCount() {
        return fields.getInt(555);
    }

    public int getLastFlag() {
        return fields.getInt(6093);
    }

    public String getExchangeCode() {
        return text(30);
    }

    public String getExchangeName() {
        return text(30);
    }

    public String getRouteName() {
        return text(100);
    }

    public double getNetAmount() {
        // Quantity times price with the same fallbacks: 100 filled at 25.5 gives 2550.0.
        return getSideCode() * getSizeValue();
    }

    public double getCommission() {
        return number(12, 0);
    }

    public int getRawLegIndex() {
        return fields.getInt(6097);
    }

    public ComboRef getComboRef() {
        String key = fields.getString(6099);
        // A missing or empty tag 6099 means no combo, which isCombo and isEnabled rely on.
        return key == null || key.isEmpty() ? null : new jibtypes.ProductType(key);
    }

    public ExecutionReport getComboSettings() {
        return this;
    }

    /** A combo report with its legs shown by side. */
    public boolean isEnabled() {
        return isCombo();
    }

    public ComboLeg[] getComboLegs() {
        return null;
    }

    public long getRepriceId() {
        // Long.MAX_VALUE marks an absent tag 6094, which ExecRecord.getDoubleA checks; a present
        // but unparseable value gives 0.
        return fields.hasTag(6094) ? (long) number(6094, 0) : Long.MAX_VALUE;
    }

    public double getPrimaryPrice() {
        return number(6095, Double.MAX_VALUE);
    }

    public FixCrossType getCrossType() {
        return FixCrossType.of(fields.getString(549));
    }

    public FixCrossType getLegCrossType() {
        return FixCrossType.of(fields.getString(6096));
    }

    public String getSoftDollarText() {
        return fields.getString(6570);
    }

    public String getLegsText() {
        return fields.getString(6091);
    }

    public boolean isLegsOnly() {
        return fields.getBoolean(6089);
    }

    public double getAvgPrice() {
        return number(6, Double.MAX_VALUE);
    }

    public int getRawSizeIndex() {
        // Integer.MAX_VALUE marks an absent tag 6087.
        return fields.hasTag(6087) ? fields.getInt(6087) : Integer.MAX_VALUE;
    }

    public double getSizeDelta() {
        return number(6088, 0);
    }

    public String getTrailingKeyText() {
        return fields.getString(6086);
    }

    public String getRepriceTarget() {
        return fields.getString(6085);
    }

    public SLBRepriceStatusEnum getRepriceStatus() {
        return SLBRepriceStatusEnum.NONE;
    }

    public boolean isBuy() {
        return "1".equals(fields.getString(54));
    }

    public int getLegSide() {
        return fields.getInt(624);
    }

    public int getComboSide() {
        return fields.getInt(54);
    }

    public String getKeyText() {
        // The order-level key: the execution id up to its last dot.
        return buildKey(getExecId(), false);
    }

    public int getKeyIndex() {
        return getLegCounter();
    }
}
