package jalvatra.api;

/** The kind of a risk scenario: CLS is the base (the market as it is), SHIFT a moved market. */
public enum ScenarioType {
    CLS,
    SHIFT
}
