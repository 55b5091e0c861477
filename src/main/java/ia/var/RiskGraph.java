package ia.var;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import jclient.ContractDetails;

import portfolio2.IaContext;

/**
 * The contracts a risk computation spans, a node a conid: each contract under its underlying, the
 * topmost ones under the root; and the conids whose place in it is still being looked up.
 */
public class RiskGraph {
    protected RiskNode root = new RiskNode();
    protected final Set queryIds = Collections.synchronizedSet(new HashSet());
    protected final Map nodes = new Hashtable();
    private final GraphOwner owner;
    private PositionProvider positionStore;

    public RiskGraph() {
        this(null);
    }

    public RiskGraph(GraphOwner owner) {
        this.owner = owner;
    }

    public GraphOwner getOwner() {
        return owner;
    }

    public RiskNode findNode(int conid) {
        return (RiskNode) nodes.get(Integer.valueOf(conid));
    }

    public boolean containsNode(int conid) {
        return nodes.containsKey(Integer.valueOf(conid));
    }

    /** The contract details of a node's conid, null before the session has them. */
    public ContractDetails getNode(Integer conid) {
        return (ContractDetails) IaContext.getInstance().getDependencyN().load(conid);
    }

    public Set getQueryIds() {
        return queryIds;
    }

    public PositionProvider getPositionStore() {
        return positionStore;
    }

    public void setPositionStore(PositionProvider positionStore) {
        this.positionStore = positionStore;
    }

    /** The least value change of the contract's position over a unit move of its price (none without positions). */
    protected double lowerBound(Integer id) {
        return 0;
    }

    /** The largest value change of the contract's position over a unit move of its price. */
    protected double upperBound(Integer id) {
        return 0;
    }

    /** Puts the top of a chain of underlyings under the root. */
    protected void resolveHierarchy(RiskNode top) {
        root.addChild(top);
        top.setParent(root);
    }

    /** Called once the last conid looked up has its place; a graph that acts on its whole hierarchy overrides it. */
    protected void onHierarchyResolved() {
    }
}
