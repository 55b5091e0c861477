/*
 * Shows the rows of another table's model through columns chosen by the session's shared column
 * manager, and formats each cell from its row object and column id. The constructor takes the
 * model from the given table and registers this table with the column manager; detach removes that
 * registration. When the manager notifies, the visible column list is rebuilt, and each cell's
 * renderer is picked by its column's alignment.
 */
package talrenex;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jclient.ClientSession;

import trader.common.Detachable;

public class ExecTable extends JTable
        implements Observer, Detachable {

    private final ExecTableModel model;
    private final ExecTableColumnMgr columnMgr;
    private DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
    private DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
    private DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    private final CellValueFormatter valueFormatter = new CellValueFormatter();

    public ExecTableColumnMgr getColumnMgr() {
        return columnMgr;
    }

    public ExecTable(ExecTable2 table, ClientSession session) {
        leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        centerRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        // The cast assumes the given table's model is an ExecTableModel; any other model throws
        // ClassCastException here.
        this.model = (ExecTableModel) table.getModel();
        this.columnMgr = session.getExecColumnMgr();
        // Registering leaves a reference to this table in the shared column manager until detach
        // is called.
        this.columnMgr.addListener(this);
    }

    public void detach() {
        columnMgr.removeListener(this);
    }

    @Override
    public int getColumnCount() {
        return getColumnMgr().getColumns().getVisibleColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return getColumnMgr().getColumns().getColumn(columnIndex).getTitle();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The visible column index is turned into the column's id, so formatting does not depend
        // on the order the user sees.
        int columnId = getColumnMgr().getColumns().getColumn(columnIndex).getColId();
        return valueFormatter.format(columnId, model.getRowAt(rowIndex));
    }

    @Override
    public int getRowCount() {
        // A call made before model is assigned, for example during superclass construction, sees
        // null and reports zero rows.
        return (model == null) ? 0 : model.getRowCount();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification, whatever its argument, triggers the rebuild; no table event is fired
        // here.
        getColumnMgr().getColumns().rebuildVisibleColumns();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // column alignments use the SwingConstants values
        switch (getColumnMgr().getColumns().getColumn(column).getAlignment()) {
            case DefaultTableCellRenderer.CENTER:
                return centerRenderer;
            case DefaultTableCellRenderer.LEFT:
                return leftRenderer;
            case DefaultTableCellRenderer.RIGHT:
                return rightRenderer;
        }
        // A column whose alignment is none of those three gets null instead of a renderer.
        return null;
    }
}
