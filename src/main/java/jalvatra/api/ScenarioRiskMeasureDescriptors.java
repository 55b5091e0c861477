package jalvatra.api;

/** The attributes of a scenario's risk measure. */
public final class ScenarioRiskMeasureDescriptors {
    public static final ExtendedAttributeDescriptor PRICE = new ExtendedAttributeDescriptor("PRICE");
    /** The move of the scenario, in percent of the price. */
    public static final ExtendedAttributeDescriptor SHIFT = new ExtendedAttributeDescriptor("SHIFT");

    private ScenarioRiskMeasureDescriptors() {
    }
}
