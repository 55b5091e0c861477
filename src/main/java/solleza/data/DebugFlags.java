package solleza.data;

/** The unit of a duration text "count unit", such as "2 D": seconds, days, weeks, months or years. */
public enum DebugFlags {
    S(1000L), D(86400000L), W(7 * 86400000L), M(30 * 86400000L), Y(365 * 86400000L);

    private final long millis;

    DebugFlags(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /** The duration's unit; a text without a known unit counts in seconds. */
    public static DebugFlags fromDuration(String duration) {
        String[] parts = duration.trim().split("\\s+");
        for (DebugFlags unit : values()) {
            if (parts.length > 1 && unit.name().equalsIgnoreCase(parts[1])) {
                return unit;
            }
        }
        return S;
    }

    /** The duration's count, as written. */
    public static String countOf(String duration) {
        return duration.trim().split("\\s+")[0];
    }
}
