package jclient;

import jutils.Logger2;
import trader.common.data.ContractDataListener;

/**
 * This class listens to the ContractDetails that the ContractTableModel
 * is subscribed to and updates the display.
 */
class OrderDataAdapter implements ContractDataListener {
    final ContractTableModel table;
    final TableRow listener;

    OrderDataAdapter(ContractTableModel table, TableRow listener) {
        this.table = table;
        this.listener = listener;
    }

    /**
     * The row is looked up on every update rather than stored, so earlier inserts or removals
     * cannot leave it pointing at the wrong row.
     */
    public void contractUpdated(ContractDetails contract) {
        int row = this.table.indexOf((Object) this.listener);
        this.table.updateRow(row, contract);
    }

    /**
     * Messages are only logged; the table is not touched.
     */
    public void onMessage(String message) {
        Logger2.log(message);
    }
}
