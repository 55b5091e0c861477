package talrenex;

/** A position row's executions are there: the row expands to them and is selected. */
class RowDetailsCallback implements Runnable {
    final ExecTable2 table;
    final PositionNode node;

    RowDetailsCallback(ExecTable2 table, PositionNode node) {
        this.table = table;
        this.node = node;
    }

    public void run() {
        ExecTableModel model = ExecTable2.modelOf(table);
        model.expand(node);
        ExecTable2.selectRowOf(table, model.indexOf(node));
    }
}
