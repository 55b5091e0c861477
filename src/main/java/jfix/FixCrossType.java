package jfix;

/** The cross type of an order (tag 549); NONE when the order is not a cross. */
public enum FixCrossType {
    NONE, CROSS;

    public static FixCrossType of(String value) {
        return value == null || value.isEmpty() ? NONE : CROSS;
    }
}
