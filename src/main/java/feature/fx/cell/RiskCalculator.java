package feature.fx.cell;

/** Formats the cells' pictures again: the owner's view is laid out and redrawn. */
class RiskCalculator implements Runnable {
    final CellTransferer owner;

    RiskCalculator(CellTransferer owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.getComponent2() != null) {
            owner.getComponent2().revalidate();
            owner.getComponent2().repaint();
        }
    }
}
