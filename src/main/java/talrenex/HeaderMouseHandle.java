package talrenex;

import trader.common.Disposable;

/** Takes the header listener off the table's header on cleanup. */
class HeaderMouseHandle implements Disposable {
    final ExecTable2 table;
    final HeaderMouseListener listener;

    HeaderMouseHandle(ExecTable2 table, HeaderMouseListener listener) {
        this.table = table;
        this.listener = listener;
    }

    public void cleanup() {
        table.getTableHeader().removeMouseListener(listener);
    }
}
