/*
 * Wraps a full data-changed notification on the given table model as a Runnable that can be run
 * later.
 */
package talrenex;

class TableRefreshTask implements Runnable {

    final ExecTableModel model;

    TableRefreshTask(ExecTableModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.fireTableDataChanged();
    }
}
