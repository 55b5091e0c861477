package jclient;

/** A row of a table model with rows of several kinds (TableModelBase). */
public class RowItem extends TableRow {
    /** The kind of the row. */
    public int getRowType() {
        return 0;
    }
}
