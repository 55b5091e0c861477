package feature.fx.cell;

/** Enables each cell as its transferer is active or not. */
class AccountColumnDef implements CellVisitor {
    final CellTransferer owner;

    AccountColumnDef(CellTransferer owner) {
        this.owner = owner;
    }

    public void visit(Cell cell) {
        cell.setEnabled(owner.isActive());
    }
}
