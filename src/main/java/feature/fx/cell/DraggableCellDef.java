/*
 * An immutable pair of a contract and a locked flag, made only through create or the shared EMPTY
 * instance; whether it is empty depends on the contract alone.
 */
package feature.fx.cell;

import jclient.ContractDetails;

/** What a cell shows: the contract (currency pair) it was given, or nothing. */
public class DraggableCellDef {
    /**
     * The shared empty value has no contract and is not locked.
     */
    static final DraggableCellDef EMPTY = new DraggableCellDef(null, false);

    private final ContractDetails order;
    private final boolean locked;

    private DraggableCellDef(ContractDetails order, boolean locked) {
        this.order = order;
        this.locked = locked;
    }

    static DraggableCellDef create(ContractDetails order, boolean locked) {
        return new DraggableCellDef(order, locked);
    }

    public ContractDetails getOrder() {
        return order;
    }

    /**
     * A locked definition with no contract still counts as empty.
     */
    public boolean isEmpty() {
        return order == null;
    }
}
