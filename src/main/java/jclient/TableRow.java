package jclient;

/** A row of one of the client's tables. */
public class TableRow {
    /** Whether the row holds a change that is not saved yet. */
    public boolean isDirty() {
        return false;
    }

    /** Whether the row is a position of a portfolio. */
    public boolean isPortfolioRow() {
        return false;
    }
}
