package feature.fx;

import java.awt.GridLayout;

import javax.swing.JPanel;

import feature.fx.cell.Cell;
import feature.fx.cell.CellTransferer;

/**
 * The FX grid: rows of cells, one currency pair a cell, whose transferer moves, swaps and selects
 * them and cancels the orders of the cells out of view.
 */
public class FxView extends JPanel {
    private final CellTransferer transferer;
    private final FxOrderHandler orderHandler;
    private final boolean reusesCells;

    public FxView(int rows, int cols, boolean reusesCells) {
        super(new GridLayout(rows, cols));
        this.reusesCells = reusesCells;
        this.transferer = new CellTransferer(this, cols, true);
        this.orderHandler = new FxOrderHandler(transferer);
        transferer.setComponent(this);
        for (int i = 0; i < rows * cols; i++) {
            Cell cell = new Cell(transferer);
            add(cell);
            transferer.addCell(cell);
        }
    }

    public CellTransferer getTransferer() {
        return transferer;
    }

    public FxOrderHandler getOrderHandler() {
        return orderHandler;
    }

    /** A pair given again selects the cell that shows it rather than filling another. */
    public boolean reusesCells() {
        return reusesCells;
    }
}
