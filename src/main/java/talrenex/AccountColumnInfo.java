/*
 * Column whose cell text is the owner of the position node shown in a row, or null when the row
 * has no data.
 */
package talrenex;

import java.awt.event.MouseEvent;

public class AccountColumnInfo extends ColumnInfo {
	 // the saved layout's XML reads the column back through this one
	 private AccountColumnInfo() {}


	 public AccountColumnInfo(final String label, final int colId, final int alignment, final boolean isFixedWidth,
	         final int width, final boolean enabled)
	 {
	     super(label, colId, alignment, isFixedWidth, width, enabled);
	 }

    @Override
    public String getText(final ExecTableModel model, final Object data, final MouseEvent mouseEvent)
    {
        // The cast assumes each row's data is a PositionNode; any other type throws
        // ClassCastException.
        final PositionNode execution = (PositionNode) data;
        return (execution == null) ? null : execution.getOwner();
    }
}
