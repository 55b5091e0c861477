package feature.fx.cell;

/** Selects the cell a pair was just given, then formats the view again. */
class AssignedCellTask extends SelectCellTask {
    AssignedCellTask(CellTransferer owner, Cell cell, boolean formatIcons) {
        super(owner, cell, formatIcons);
    }
}
