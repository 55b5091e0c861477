package ia.var;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import portfolio2.IaContext;

/**
 * The value at risk of a risk graph's nodes over the contracts registered with the store: a node's
 * is the sum, over it and the nodes under it, of each registered contract's largest loss over its
 * ultimate underlying's price move at the settings' confidence level (VarBuilder), the graph's
 * bounds per unit of that move.
 */
public class PositionStore {
    private final RiskGraph graph;
    private final Settings2 settings;
    private final Set conids = Collections.synchronizedSet(new HashSet());

    public PositionStore(RiskGraph graph, Settings2 settings) {
        this.graph = graph;
        this.settings = settings;
    }

    public void add(RiskNode node) {
        conids.add(node.getId());
    }

    public void addAccount(Integer conid) {
        conids.add(conid);
    }

    public VarResult getVarResult(RiskNode node) {
        RiskNode underlying = node;
        while (!underlying.getParent().isRoot()) {
            underlying = underlying.getParent();
        }
        return new VarResult(node.getId(), lossOf(node, underlying.getId()));
    }

    private double lossOf(RiskNode node, Integer underlying) {
        double loss = 0;
        Integer id = node.getId();
        if (id != null && conids.contains(id)) {
            double exposure = Math.max(-graph.lowerBound(id), graph.upperBound(id));
            if (exposure != 0) {
                Double[] moves = IaContext.getInstance().getVarBuilder().getConfidences(underlying.intValue());
                loss = moves == null ? Double.NaN : exposure * moves[settings.getConfidenceIndex()].doubleValue();
            }
        }
        for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
            loss += lossOf((RiskNode) it.next(), underlying);
        }
        return loss;
    }
}
