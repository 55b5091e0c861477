package generictick;

/** A field of market data a column subscribes to, by its generic tick code. */
public class DataField {
    private final int code;

    public DataField(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
