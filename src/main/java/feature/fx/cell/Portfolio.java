package feature.fx.cell;

/** Redraws every cell of the transferer on the event thread. */
class Portfolio implements Runnable {
    final CellTransferer owner;

    Portfolio(CellTransferer owner) {
        this.owner = owner;
    }

    public void run() {
        owner.forEachCell(Cell::repaint);
    }
}
