/*
 * Lets a position row serve as a clearing source, reading the code from the row's node on each
 * call.
 */
package talrenex;

import feature.clearing.ClearingSource;
import feature.clearing.ClearingState;

/** A row as the source of its clearing name. */
class NodeClearingSource implements ClearingSource {
    private final PositionNode node;

    NodeClearingSource(PositionNode node) {
        this.node = node;
    }

    public String getClearingCode() {
        return node.getNode().getClearingCode();
    }

    public ClearingState getState() {
        // An empty code reads as pending and any other code as available.
        return getClearingCode().isEmpty() ? ClearingState.PENDING : ClearingState.AVAILABLE;
    }
}
