package ia.var;

/** The value at risk of a risk graph's node (its conid the key): NaN while a contract under it has no confidence levels. */
public class VarResult {
    private final Integer key;
    private final double var;

    public VarResult(Integer key, double var) {
        this.key = key;
        this.var = var;
    }

    public Integer getKey() {
        return key;
    }

    public double getVar() {
        return var;
    }
}
