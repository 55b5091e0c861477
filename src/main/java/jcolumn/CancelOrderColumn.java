package jcolumn;

/** The cancel button of a working order; no value for a reported order. */
public class CancelOrderColumn extends OrderColumn {
    public CancelOrderColumn() {
        super(4012, "Cancel", 0);
    }
}
