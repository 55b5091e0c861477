package jcolumn.hints;

import jcolumn.NonEditableOrderColumn;

/** The hint "PIP" of a composite order cell. */
public class PipStatusHintColumn extends NonEditableOrderColumn {
    public static final PipStatusHintColumn INSTANCE = new PipStatusHintColumn();

    private PipStatusHintColumn() {
        super(4029, "PIP", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
