package feature.fx.cell;

import jutils.BackgroundThread;

/** Redraws the grid's cells twice a second, for their streaming prices, until interrupted. */
class RepaintThread extends BackgroundThread {
    final CellTransferer owner;

    RepaintThread(CellTransferer owner, String name) {
        super(name);
        this.owner = owner;
    }

    protected void runTask() throws InterruptedException {
        for (;;) {
            CellTransferer.refreshLaterFor(owner);
            Thread.sleep(500);
        }
    }
}
