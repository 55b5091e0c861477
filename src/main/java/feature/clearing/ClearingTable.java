package feature.clearing;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jclient.CustomTable;

/** The table of clearing rows; a row is opened by editing it in place. */
public class ClearingTable extends CustomTable {

    public ClearingTable(TableModel model) {
        super(model);
    }

    public void selectRow(int row) {
        getRowSelector().selectRow(this, row);
    }

    /** Selects the row and opens its first cell for editing. */
    public void openRow(int row) {
        selectRow(row);
        editCellAt(row, 0);
    }

    /** Draws the row again: from the model's current values when asked, else only repainted. */
    public void refreshRow(int row, boolean fromModel) {
        if (fromModel && getModel() instanceof AbstractTableModel) {
            ((AbstractTableModel) getModel()).fireTableRowsUpdated(row, row);
        } else {
            repaint(getCellRect(row, 0, true).union(getCellRect(row, getColumnCount() - 1, true)));
        }
    }
}
