package jcolumn;

/** How a ticker column is defined: a standard column of the ticker table. */
public class ColumnDef {
    public static final ColumnDef STANDARD = new ColumnDef();
}
