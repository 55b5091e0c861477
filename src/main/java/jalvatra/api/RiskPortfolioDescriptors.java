/*
 * Holds the shared descriptor instances for a risk portfolio's attributes, plus one default list
 * of them. Because EADSeqSet.indexOf compares by identity (==), a descriptor looked up in a set
 * built from these must be the same instance, not a new one with an equal name.
 */
package jalvatra.api;

/** The attributes of a risk portfolio: its size, cash, theoretical price scans, confidences and VaR. */
public final class RiskPortfolioDescriptors {
    public static final ExtendedAttributeDescriptor PORTFOLIO_SIZE = new ExtendedAttributeDescriptor("PORTFOLIO_SIZE");
    public static final ExtendedAttributeDescriptor PORTFOLIO_CASH_BY_CASHCODE = new ExtendedAttributeDescriptor("PORTFOLIO_CASH_BY_CASHCODE");
    public static final ExtendedAttributeDescriptor BASE_CONID = new ExtendedAttributeDescriptor("BASE_CONID");
    public static final ExtendedAttributeDescriptor CONFIDENCES = new ExtendedAttributeDescriptor("CONFIDENCES");
    public static final ExtendedAttributeDescriptor PORTFOLIO_TPS = new ExtendedAttributeDescriptor("PORTFOLIO_TPS");
    public static final ExtendedAttributeDescriptor PORTFOLIO_TPS_BY_EXPIRY = new ExtendedAttributeDescriptor("PORTFOLIO_TPS_BY_EXPIRY");
    public static final ExtendedAttributeDescriptor SUB_PORTFOLIO_TPS = new ExtendedAttributeDescriptor("SUB_PORTFOLIO_TPS");
    public static final ExtendedAttributeDescriptor SUB_PORTFOLIO_TPS_BY_EXPIRY = new ExtendedAttributeDescriptor("SUB_PORTFOLIO_TPS_BY_EXPIRY");
    public static final ExtendedAttributeDescriptor SUB_PORTFOLIO_TPS_PRICES = new ExtendedAttributeDescriptor("SUB_PORTFOLIO_TPS_PRICES");
    public static final ExtendedAttributeDescriptor SUB_PORTFOLIO_VAR = new ExtendedAttributeDescriptor("SUB_PORTFOLIO_VAR");
    public static final ExtendedAttributeDescriptor SUB_PORTFOLIO_VAR_BY_EXPIRY = new ExtendedAttributeDescriptor("SUB_PORTFOLIO_VAR_BY_EXPIRY");
    public static final ExtendedAttributeDescriptor VAR_SUMMARY = new ExtendedAttributeDescriptor("VAR_SUMMARY");
    public static final ExtendedAttributeDescriptor APPLIED_EXPIRY_SLICER = new ExtendedAttributeDescriptor("APPLIED_EXPIRY_SLICER");

    /**
     * Lists all thirteen descriptors declared above, in declaration order. An EADSeqSet built from
     * it gives PORTFOLIO_SIZE index 0 and APPLIED_EXPIRY_SLICER index 12, and indexOf returns -1
     * for any descriptor not among these instances.
     */
    public static final ExtendedAttributeDescriptor[] DEFAULT_RISK_PF_EAD = { PORTFOLIO_SIZE, PORTFOLIO_CASH_BY_CASHCODE,
        BASE_CONID, CONFIDENCES, PORTFOLIO_TPS, PORTFOLIO_TPS_BY_EXPIRY, SUB_PORTFOLIO_TPS, SUB_PORTFOLIO_TPS_BY_EXPIRY,
        SUB_PORTFOLIO_TPS_PRICES, SUB_PORTFOLIO_VAR, SUB_PORTFOLIO_VAR_BY_EXPIRY, VAR_SUMMARY, APPLIED_EXPIRY_SLICER };

    private RiskPortfolioDescriptors() {
    }
}
