/*
 * Holds the shared descriptor instances for a risk position's attributes, plus their default list;
 * sets built from them match by identity.
 */
package jalvatra.api;

/** The attributes of a risk position. */
public final class RiskPositionDescriptors {
    public static final ExtendedAttributeDescriptor PNL = new ExtendedAttributeDescriptor("PNL");
    public static final ExtendedAttributeDescriptor CURRENCY_CONVERSION_RATE = new ExtendedAttributeDescriptor("CURRENCY_CONVERSION_RATE");
    public static final ExtendedAttributeDescriptor POSITION_STATUS = new ExtendedAttributeDescriptor("POSITION_STATUS");
    public static final ExtendedAttributeDescriptor TRADER = new ExtendedAttributeDescriptor("TRADER");
    public static final ExtendedAttributeDescriptor CLEARING_BROKERAGE = new ExtendedAttributeDescriptor("CLEARING_BROKERAGE");

    /**
     * All five descriptors, in declaration order: a set built from it gives PNL index 0 and
     * CLEARING_BROKERAGE index 4.
     */
    public static final ExtendedAttributeDescriptor[] DEFAULT_RISK_POSITION_EAD = { PNL, CURRENCY_CONVERSION_RATE,
        POSITION_STATUS, TRADER, CLEARING_BROKERAGE };

    private RiskPositionDescriptors() {
    }
}
