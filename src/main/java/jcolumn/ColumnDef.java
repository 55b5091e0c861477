package jcolumn;

/** How a ticker column is defined: a standard column of the ticker table. */
public class ColumnDef {
    public static final ColumnDef STANDARD = new ColumnDef();
    /** A column of no other table's kind. */
    public static final ColumnDef DEFAULT = new ColumnDef();
}
