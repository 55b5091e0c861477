package jtable.row;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

import jcolumn.Column;

import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;
import jtable.basic.Hub;
import jtable.basic.ModelObserver;

/**
 * A model of table rows; each cell's value is its row, which the cell's column renders. The
 * constructor calls no overridable method: the column count is only asked for later.
 */
public abstract class RowBase extends BasicTableModel {
    private final boolean singleRowMode;
    private final List<TableRow> rows = new ArrayList<TableRow>();
    private boolean initialized;
    private Font customFont;
    private Font headerFont;
    private ModelObserver modelObserver;

    protected RowBase(boolean singleRowMode) {
        this.singleRowMode = singleRowMode;
    }

    public boolean isSingleRowMode() {
        return singleRowMode;
    }

    protected void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void beginLayoutChange() {
    }

    /** The columns may have changed: the tables rebuild theirs. */
    public void endLayoutChange() {
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public TableRow getRowAt(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public Object getValueAt(int row, int col) {
        return getRowAt(row);
    }

    /** The rows, in model order; a sort reorders this list. */
    public List<TableRow> getRows() {
        return rows;
    }

    /** Puts the rows in place of the model's rows and tells its tables and observer. */
    public void setRows(List<? extends TableRow> newRows) {
        rows.clear();
        rows.addAll(newRows);
        fireTableDataChanged();
        if (modelObserver != null) {
            modelObserver.modelChanged(this);
        }
    }

    public void setModelObserver(ModelObserver observer) {
        modelObserver = observer;
    }

    public Font getCustomFont() {
        return customFont;
    }

    public void setCustomFont(Font font) {
        customFont = font;
    }

    public Font getDefaultFont() {
        return headerFont != null ? headerFont.deriveFont(Font.PLAIN) : new JTable().getFont();
    }

    public void setHeaderFont(Font font) {
        headerFont = font;
    }

    public String getColumnToolTip(int col) {
        return null;
    }

    public void dispatchMouseEvent(Hub helper, MouseEvent event, int col) {
    }

    /** A press on a cell of a Hub goes to the cell's column. */
    @Override
    public void handleMousePressed(int row, int col, MouseEvent event) {
        if (event.getSource() instanceof Hub) {
            dispatchMouseEvent((Hub) event.getSource(), event, col);
        }
    }

    @Override
    public String getToolTipText(int row, int col, MouseEvent event) {
        final Column column = (Column) getColumnAt(col, row);
        return column == null ? null : column.getToolTipText(this, getValueAt(row, col), event);
    }

    public int getColumnIndex(String columnName) {
        return findColumn(columnName);
    }

    /** The column's own renderer, if it has one. */
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        final Column column = (Column) getColumnAt(col, row);
        return column == null ? null : column.getRenderer(this);
    }

    /** The column of the cell shows its row. */
    @Override
    public void prepareRenderer(JTable table, Component component, int row, int col,
            boolean selected, boolean focused) {
        final Column column = (Column) getColumnAt(col, row);
        if (column != null) {
            column.prepareRenderer(this, getValueAt(row, col), component, selected, focused);
            if (table instanceof BasicTable) {
                column.customizeRenderer((BasicTable) table, getValueAt(row, col), component, selected, focused);
            }
        }
    }

    /** Whether the cell takes the highlight; none by default. */
    protected boolean highlightCell(Component component, int row, int col, boolean selected) {
        return false;
    }
}
