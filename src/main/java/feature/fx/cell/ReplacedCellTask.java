package feature.fx.cell;

/** Selects the cell whose pair was replaced, then formats the view again. */
class ReplacedCellTask extends SelectCellTask {
    ReplacedCellTask(CellTransferer owner, Cell cell, boolean formatIcons) {
        super(owner, cell, formatIcons);
    }
}
