package feature.fx.cell;

/** Told that the primary (or focused) cell moved from one cell to another; either may be null. */
public interface CellChangeListener {
    void cellChanged(Cell from, Cell to);
}
