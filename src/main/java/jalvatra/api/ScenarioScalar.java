package jalvatra.api;

/**
 * One value of a custom scenario: either an explicit value that replaces the market's, or an
 * adjustment of the market's value.
 */
public interface ScenarioScalar {
    /** True when the scenario leaves the value as it is. */
    boolean isNoAdjustment();

    /** True when getValue replaces the market's value. */
    boolean isExplicit();

    double getValue();

    /** The market's value under this scenario. */
    double getAdjustedValue(double value);
}
