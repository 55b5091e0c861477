package talrenex;

/** Labels a leg by its clearing name. */
class DebugFlags implements NodeLabeler {
    public String label(PositionNode node) {
        return node.getNode().getClearing().getName();
    }
}
