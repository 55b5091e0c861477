package talrenex;

import java.util.Observable;
import java.util.Observer;

/** The column settings changed: the table shows the columns again (on the event thread). */
@SuppressWarnings("deprecation")
class ModelObserver implements Observer {
    final ExecTable2 table;

    ModelObserver(ExecTable2 table) {
        this.table = table;
    }

    public void update(Observable o, Object arg) {
        if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
            javax.swing.SwingUtilities.invokeLater(() -> update(o, arg));
            return;
        }
        // a column the header still drags or resizes (the header's menu opened on the press and took
        // the release) is gone once the columns are made again
        table.getTableHeader().setDraggedColumn(null);
        table.getTableHeader().setResizingColumn(null);
        ExecTable2.modelOf(table).fireTableStructureChanged();
        table.refreshColumns();
    }
}
