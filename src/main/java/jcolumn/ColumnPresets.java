package jcolumn;

/** The column layouts a page starts with. */
public enum ColumnPresets {
    /** The Portfolio page's: its table is the account portfolio table, with the columns of its own layout. */
    PORTFOLIO;

    public Layout createLayout() {
        return new Layout();
    }
}
