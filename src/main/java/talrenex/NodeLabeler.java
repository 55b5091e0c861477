package talrenex;

/** The text of a row that the legs of a combination join. */
public interface NodeLabeler {
    String label(PositionNode node);
}
