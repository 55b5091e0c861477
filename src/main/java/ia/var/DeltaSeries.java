package ia.var;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.IntToDoubleFunction;

/** The nodes of a risk graph whose positions' deltas make a portfolio's delta, read by conid. */
public class DeltaSeries {
    private final Set nodes = new LinkedHashSet();
    private final String name;
    private final IntToDoubleFunction measureOf;

    public DeltaSeries(IntToDoubleFunction deltaOf) {
        this("DELTA", deltaOf);
    }

    protected DeltaSeries(String name, IntToDoubleFunction measureOf) {
        this.name = name;
        this.measureOf = measureOf;
    }

    public synchronized void add(RiskNode node) {
        nodes.add(node);
    }

    /** The sum of the nodes' positions' measures. */
    public synchronized RiskValue getRiskValue() {
        double sum = 0;
        for (Object node : nodes) {
            sum += measureOf.applyAsDouble(((RiskNode) node).getConid());
        }
        return new RiskValue(name, sum);
    }
}
