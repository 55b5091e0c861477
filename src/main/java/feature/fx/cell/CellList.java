package feature.fx.cell;

import java.util.ArrayList;

/** The cells of a grid, in their order; sizeOf reads 0 for no list. */
class CellList extends ArrayList<Cell> {
    CellList(Cell[] cells) {
        if (cells != null) {
            for (Cell cell : cells) {
                add(cell);
            }
        }
    }

    static int sizeOf(CellList cells) {
        return cells == null ? 0 : cells.size();
    }
}
