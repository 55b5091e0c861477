/*
 * Picks a cell by the identity of its contract object.
 */
package feature.fx.cell;

import jclient.ContractDetails;

/** Picks the cell that shows the contract. */
class ContractMatcher implements CellMatcher {
    final CellTransferer owner;
    final ContractDetails order;

    ContractMatcher(CellTransferer owner, ContractDetails order) {
        this.owner = owner;
        this.order = order;
    }

    public boolean matches(Cell cell) {
        // By reference: an equal copy fails, and a null order matches empty cells.
        return cell.getCellDef().getOrder() == order;
    }
}
