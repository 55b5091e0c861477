package ia.var;

/** One figure of a portfolio's risk summary, by its name (a series' total, such as its delta). */
public class RiskValue {
    private final String name;
    private final double value;

    public RiskValue(String name, double value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
