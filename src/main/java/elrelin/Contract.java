/*
 * Holds one contract of a security definition. Its 55-block fields are plain properties, and its
 * per-conid fields sit in a tag-keyed map that FieldSetter and its subclasses fill through
 * setField. valueFor turns the contract into the value a filter column shows, and RowItem.matches
 * compares that value with the row's selection, so a change in valueFor changes which contracts
 * match. getNumber gives the strike as a float, and toString gives a short one-line text.
 */
package elrelin;

import java.util.HashMap;
import java.util.Map;

import jfix.DescriptionFormatter;

/** A contract of a security definition: the fields of its 55 block, then the per-conid fields by tag. */
public class Contract {
    /** A text of the contract's list entry, e.g. its valid exchanges. */
    public static class Item {
        /**
         * Null until set; while it is null, valueFor's exchange column falls back to the exchange
         * field even with showAll.
         */
        private String text;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    private String symbol;
    /**
     * Starts as NONE rather than null, so valueFor's secType.toString() and toString work on a
     * contract whose type was never set.
     */
    private DescriptionFormatter secType = DescriptionFormatter.NONE;
    /**
     * The expiry column shows this when it is set and maturityDate otherwise; the maturity column
     * shows maturityDate alone.
     */
    private String maturityMonthYear;
    private String maturityDate;
    private boolean flag;
    /**
     * Zero until set, and valueFor gives null for it then; RowItem.matches never finds null among
     * the selected values, so while a right is selected such a contract fails the right row.
     */
    private char right;
    /**
     * valueFor boxes it as a Double; getNumber narrows it to float.
     */
    private double strike;
    private String exchange;
    /**
     * The key ConidCollector stores its value under.
     */
    private int conid;
    private int marketRuleId;
    private String currency;
    private String localSymbol;
    private String tradingClass;
    private int priceMagnifier;
    private String text;
    private String listingExchange;
    private String multiplier;
    private String issuer;
    private String secId;
    private int size;
    private String longName;
    private String category;
    private String subCategory;
    private String ibTypeId;
    private String ibTypes;
    private String description;
    private String industryId;
    private String industry;
    private int priority;
    private char localFlag;
    private String algoExchange;
    private String label;
    private String value;
    private boolean state;
    /**
     * Made with the contract, so getItem never returns null; only its text changes.
     */
    private final Item item = new Item();
    /**
     * Per-conid fields by tag; a later setField with the same tag replaces the earlier value.
     * Values are Strings from a FieldRecord or boxed booleans, ints and doubles, depending on the
     * setter.
     */
    private final Map<Integer, Object> fields = new HashMap<Integer, Object>();

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public DescriptionFormatter getSecType() { return secType; }
    public void setSecType(DescriptionFormatter secType) { this.secType = secType; }
    public String getMaturityMonthYear() { return maturityMonthYear; }
    public void setMaturityMonthYear(String maturityMonthYear) { this.maturityMonthYear = maturityMonthYear; }
    public String getMaturityDate() { return maturityDate; }
    public void setMaturityDate(String maturityDate) { this.maturityDate = maturityDate; }
    public boolean getFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public char getRight() { return right; }
    public void setRight(char right) { this.right = right; }
    public double getStrike() { return strike; }
    public void setStrike(double strike) { this.strike = strike; }
    public String getExchange() { return exchange; }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public int getConid() { return conid; }
    public void setConid(int conid) { this.conid = conid; }
    public int getMarketRuleId() { return marketRuleId; }
    public void setMarketRuleId(int marketRuleId) { this.marketRuleId = marketRuleId; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getLocalSymbol() { return localSymbol; }
    public void setLocalSymbol(String localSymbol) { this.localSymbol = localSymbol; }
    public String getTradingClass() { return tradingClass; }
    public void setTradingClass(String tradingClass) { this.tradingClass = tradingClass; }
    public void setPriceMagnifier(int priceMagnifier) { this.priceMagnifier = priceMagnifier; }
    public void setText(String text) { this.text = text; }
    public void setListingExchange(String listingExchange) { this.listingExchange = listingExchange; }
    public String getMultiplier() { return multiplier; }
    public void setMultiplier(String multiplier) { this.multiplier = multiplier; }
    public String getIssuer() { return issuer; }
    public void setIssuer(String issuer) { this.issuer = issuer; }
    public void setSecId(String secId) { this.secId = secId; }
    public void setSize(int size) { this.size = size; }
    public String getLongName() { return longName; }
    public void setLongName(String longName) { this.longName = longName; }
    public void setCategory(String category) { this.category = category; }
    public void setSubCategory(String subCategory) { this.subCategory = subCategory; }
    public String getIbTypeId() { return ibTypeId; }
    public void setIbTypeId(String ibTypeId) { this.ibTypeId = ibTypeId; }
    /** The contract's IBType list, as the security definition's IBType section gave it for its id. */
    public String getIbTypes() { return ibTypes; }
    public void setIbTypes(String ibTypes) { this.ibTypes = ibTypes; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIndustry() { return industry; }
    /**
     * Sets the id and the text together; only the text has a getter.
     */
    public void setIndustry(String industryId, String industry) { this.industryId = industryId; this.industry = industry; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setLocalFlag(char localFlag) { this.localFlag = localFlag; }
    public String getAlgoExchange() { return algoExchange; }
    public void setAlgoExchange(String algoExchange) { this.algoExchange = algoExchange; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public void setState(boolean state) { this.state = state; }
    public Item getItem() { return item; }

    /**
     * The contract's value in a filter column; in the right column, Put for a right of '0' and Call
     * for any other; in the exchange column, with showAll, its valid exchanges (tag 6046) where the
     * definition gave them.
     */
    public Object valueFor(ColumnIdEnum column, boolean showAll) {
        // Columns are matched by identity, which holds for the FilterColumns constants; COMBO_LEGS
        // and any other ColumnIdEnum reach the last return and get the description.
        if (column == FilterColumns.SYMBOL) return symbol;
        if (column == FilterColumns.EXPIRY) return maturityMonthYear != null ? maturityMonthYear : maturityDate;
        if (column == FilterColumns.SECURITY_TYPE) return secType.toString();
        if (column == FilterColumns.ISSUER) return issuer;
        if (column == FilterColumns.COMPANY_NAME) return longName;
        if (column == FilterColumns.STRIKE) return Double.valueOf(strike);
        // For example, right '0' gives the formatted "P", right 'C' or '1' gives "C", and an unset
        // right gives null.
        if (column == FilterColumns.RIGHT) return right == 0 ? null : jfix.PutCallFormat.format(right == '0' ? "P" : "C");
        // showAll alone is not enough: with the item text null, the single exchange is returned.
        if (column == FilterColumns.EXCHANGE) return showAll && item.getText() != null ? item.getText() : exchange;
        if (column == FilterColumns.CURRENCY) return currency;
        if (column == FilterColumns.LOCAL_SYMBOL) return localSymbol;
        if (column == FilterColumns.TRADING_CLASS) return tradingClass;
        if (column == FilterColumns.MATURITY) return maturityDate;
        return description;
    }

    /** The strike, the number MatchIndex.floatKeys orders contracts by. */
    public float getNumber() { return (float) strike; }

    /** A per-conid field of the security definition, by its tag; null when it had none. */
    public Object getField(int tag) { return fields.get(tag); }
    /**
     * A null value is stored as it is, and getField then returns null just as it does for a
     * missing tag.
     */
    public void setField(int tag, Object value) { fields.put(tag, value); }

    public String toString() {
        // Null fields print as "null"; secType prints through its own toString.
        return conid + " " + symbol + " " + secType + " " + exchange;
    }
}
