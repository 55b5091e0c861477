package feature.fx.cell;

/** Selects the cell that already shows a pair, then formats the view again. */
class SelectCellTask implements Runnable {
    final CellTransferer owner;
    final Cell cell;
    final boolean formatIcons;

    SelectCellTask(CellTransferer owner, Cell cell, boolean formatIcons) {
        this.owner = owner;
        this.cell = cell;
        this.formatIcons = formatIcons;
    }

    public void run() {
        cell.requestFocus();
        CellTransferer.refreshViewFor(owner, formatIcons);
    }
}
