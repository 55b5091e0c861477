package feature.softdollar;

/** The soft-dollar arrangement of an execution. */
public enum SoftDollarType {
    NONE, EVENT_BASED
}
