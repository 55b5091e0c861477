/*
 * Holds the shared descriptor instances for contract attributes, the string values some attributes
 * take, and one fixed attribute list per asset type. EADSeqSet.indexOf matches descriptors by
 * identity (==), so lookups must use these instances and not new descriptors with the same name.
 */
package jalvatra.api;

/** The attributes of a risk-feed contract, their values, and the attribute set of each asset type. */
public final class ContractParameterDescriptors {
    public static final ExtendedAttributeDescriptor LAST_TRADING_DATE = new ExtendedAttributeDescriptor("LAST_TRADING_DATE");
    public static final ExtendedAttributeDescriptor MULTIPLIER = new ExtendedAttributeDescriptor("MULTIPLIER");
    public static final ExtendedAttributeDescriptor SETTLEMENT_CURRENCY = new ExtendedAttributeDescriptor("SETTLEMENT_CURRENCY");
    public static final ExtendedAttributeDescriptor IBUNDERLYING = new ExtendedAttributeDescriptor("IBUNDERLYING");
    public static final ExtendedAttributeDescriptor FOREIGN_CURRENCY = new ExtendedAttributeDescriptor("FOREIGN_CURRENCY");
    public static final ExtendedAttributeDescriptor STRIKE = new ExtendedAttributeDescriptor("STRIKE");
    public static final ExtendedAttributeDescriptor RIGHT = new ExtendedAttributeDescriptor("RIGHT");
    public static final ExtendedAttributeDescriptor EX_STYLE = new ExtendedAttributeDescriptor("EX_STYLE");

    public static final String PUT = "PUT";
    public static final String CALL = "CALL";
    public static final String AMERICAN = "AMERICAN";
    public static final String EUROPEAN = "EUROPEAN";

    /**
     * The lists grow with the asset type: stock and index carry 2 attributes, cash adds
     * FOREIGN_CURRENCY for 3, futures carry 4, and options carry 7 with strike, right and exercise
     * style; SETTLEMENT_CURRENCY and IBUNDERLYING are in every one.
     */
    public static final ExtendedAttributeDescriptor[] DEFAULT_STK_EAD = { SETTLEMENT_CURRENCY, IBUNDERLYING };
    public static final ExtendedAttributeDescriptor[] DEFAULT_INDEX_EAD = { SETTLEMENT_CURRENCY, IBUNDERLYING };
    public static final ExtendedAttributeDescriptor[] DEFAULT_CASH_EAD = { SETTLEMENT_CURRENCY, IBUNDERLYING, FOREIGN_CURRENCY };
    public static final ExtendedAttributeDescriptor[] DEFAULT_FUT_EAD = { LAST_TRADING_DATE, MULTIPLIER, SETTLEMENT_CURRENCY, IBUNDERLYING };
    public static final ExtendedAttributeDescriptor[] DEFAULT_OPT_EAD = { LAST_TRADING_DATE, STRIKE, RIGHT, MULTIPLIER, SETTLEMENT_CURRENCY, IBUNDERLYING, EX_STYLE };

    /** How a contract settles at expiry. */
    public enum SettlementMethod { PHYSICAL, CASH }

    private ContractParameterDescriptors() {
    }
}
