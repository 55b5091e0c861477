package talrenex;

/** Labels a leg by its note. */
class AltFormatter implements NodeLabeler {
    public String label(PositionNode node) {
        return node.getNode().getTextE();
    }
}
