package feature.clearing;

/** How an execution clears. */
public enum ClearingType {
    DEFAULT
}
