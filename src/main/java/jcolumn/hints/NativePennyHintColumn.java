/*
 * A read-only hint column kept as one shared instance; every order row shows its header text as
 * the cell's value.
 */
package jcolumn.hints;

import jcolumn.NonEditableOrderColumn;

/** The hint "Penny" of a composite order cell. */
public class NativePennyHintColumn extends NonEditableOrderColumn {
    public static final NativePennyHintColumn INSTANCE = new NativePennyHintColumn();

    private NativePennyHintColumn() {
        // Tag 0 makes the inherited lookup read no report field, so only the override below gives
        // the cell text.
        super(4027, "Penny", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
