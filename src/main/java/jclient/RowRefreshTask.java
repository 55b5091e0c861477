/*
 * Runnable that refreshes a single row of a ClearingTable, calling refreshRow with the stored row
 * index and true.
 */
package jclient;

import feature.clearing.ClearingTable;

class RowRefreshTask implements Runnable {
    final ClearingTable target;
    final int row;
    final QAHelper helper;

    RowRefreshTask(QAHelper helper, ClearingTable target, int row) {
        this.helper = helper;
        this.target = target;
        this.row = row;
    }

    public void run() {
        this.target.refreshRow(this.row, true);
    }
}
