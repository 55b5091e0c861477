package jcolumn;

/** The button that acts on the legs of an active combo order. */
public class ComboLegActionColumn extends NonEditableOrderColumn {
    public ComboLegActionColumn() {
        super(4013, "Legs", 0);
    }

    /** The button's caption. */
    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
