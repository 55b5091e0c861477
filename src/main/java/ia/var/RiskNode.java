package ia.var;

import java.util.ArrayList;
import java.util.List;

/** A contract of a risk graph, by conid, with its underlying as parent and its derivatives as children. */
public class RiskNode {
    protected Integer id;
    private RiskNode parent;
    private final List<RiskNode> children = new ArrayList<RiskNode>();

    /** A root, which stands for no contract. */
    public RiskNode() {
    }

    public RiskNode(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public int getConid() {
        return id.intValue();
    }

    public RiskNode getParent() {
        return parent;
    }

    public void setParent(RiskNode parent) {
        this.parent = parent;
    }

    /** The node has no parent: the graph's root. */
    public boolean isRoot() {
        return parent == null;
    }

    public synchronized List<RiskNode> getChildren() {
        return new ArrayList<RiskNode>(children);
    }

    public synchronized void addChild(RiskNode child) {
        if (!children.contains(child)) children.add(child);
    }

    public synchronized void removeChild(RiskNode child) {
        children.remove(child);
    }
}
