package jclient;

import javax.swing.table.AbstractTableModel;

/** A table whose rows show contracts; a row is drawn again when the data of its contract changes. */
public abstract class ContractTableModel extends AbstractTableModel {
    public abstract int indexOf(Object row);

    /** Draws the row again with the contract's new data; -1, a row no longer in the table, is left alone. */
    public void updateRow(int row, ContractDetails contract) {
        if (row >= 0) {
            fireTableRowsUpdated(row, row);
        }
    }
}
