package jcolumn;

/** The cancel button of a working order. */
public class CancelOrderColumn extends NonEditableOrderColumn {
    public CancelOrderColumn() {
        super(4012, "Cancel", 0);
    }

    /** The button's caption. */
    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
