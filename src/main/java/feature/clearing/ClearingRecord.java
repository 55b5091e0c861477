package feature.clearing;

/** How the clearing service records an execution to clear. */
public class ClearingRecord {
    private final ClearingType type;

    public ClearingRecord(ClearingType type) {
        this.type = type;
    }

    public ClearingType getType() {
        return type;
    }
}
