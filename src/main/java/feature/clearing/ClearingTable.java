package feature.clearing;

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
}
