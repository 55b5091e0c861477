package jcolumn;

/** A column of the jcolumn package for ColumnLayoutTest: its id names it. */
public class LayoutTestColumn extends Column {
    LayoutTestColumn() {
        this(0);
    }

    LayoutTestColumn(int id) {
        super(id, "C" + id);
    }
}
