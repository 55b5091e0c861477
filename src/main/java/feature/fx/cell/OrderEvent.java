package feature.fx.cell;

import java.awt.Component;
import java.awt.Point;

/** Moves the drag picture to the pointer, on the event thread. */
class OrderEvent implements Runnable {
    final CellTransferer owner;
    final Point screenPt;
    final Component source;

    OrderEvent(CellTransferer owner, Point screenPt, Component source) {
        this.owner = owner;
        this.screenPt = screenPt;
        this.source = source;
    }

    public void run() {
        if (CellTransferer.hasTopLevelOf(owner)) {
            CellTransferer.moveDragImageOf(owner, screenPt, source);
        }
    }
}
