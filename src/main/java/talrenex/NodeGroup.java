package talrenex;

/** The rows that share one key (the legs of a combination). */
public class NodeGroup {
    private final NodeList leaves = new NodeList();

    public NodeList getLeaves() {
        return leaves;
    }

    public NodeList getNodes() {
        return leaves;
    }
}
