package jalvatra.api;

/** The attributes of a risk position. */
public final class RiskPositionDescriptors {
    public static final ExtendedAttributeDescriptor PNL = new ExtendedAttributeDescriptor("PNL");
    public static final ExtendedAttributeDescriptor CURRENCY_CONVERSION_RATE = new ExtendedAttributeDescriptor("CURRENCY_CONVERSION_RATE");

    private RiskPositionDescriptors() {
    }
}
