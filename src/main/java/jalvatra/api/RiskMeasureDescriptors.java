/*
 * Holds the shared descriptor instances for the attributes a risk measure can carry. EADSeqSet
 * matches descriptors by identity, so lookups must use these instances, not new ones with the same
 * names.
 */
package jalvatra.api;

/** The attributes of a risk measure. */
public final class RiskMeasureDescriptors {
    public static final ExtendedAttributeDescriptor EXPOSURE = new ExtendedAttributeDescriptor("EXPOSURE");
    public static final ExtendedAttributeDescriptor DELTA = new ExtendedAttributeDescriptor("DELTA");
    public static final ExtendedAttributeDescriptor GAMMA = new ExtendedAttributeDescriptor("GAMMA");
    public static final ExtendedAttributeDescriptor THETA = new ExtendedAttributeDescriptor("THETA");
    public static final ExtendedAttributeDescriptor RHO = new ExtendedAttributeDescriptor("RHO");
    public static final ExtendedAttributeDescriptor FUGIT = new ExtendedAttributeDescriptor("FUGIT");
    public static final ExtendedAttributeDescriptor BASE_DATE = new ExtendedAttributeDescriptor("BASE_DATE");

    private RiskMeasureDescriptors() {
    }
}
