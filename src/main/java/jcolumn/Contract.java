package jcolumn;

/** The groups of contract columns: the contract tables show them, the order sets leave them out. */
public class Contract extends ColumnGroup {
    public static final Contract BASE = new Contract();
    public static final Contract DETAIL = new Contract();
    public static final Contract EXTENDED = new Contract();
    public static final Contract FINAL = new Contract();
}
