package talrenex;

import java.util.ArrayList;

/** The rows of a node group. */
@SuppressWarnings("serial")
public class NodeList extends ArrayList<PositionNode> {
}
