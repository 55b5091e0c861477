/*
 * Keeps rows in a row store, made once by the constructor, and shows them through a column list
 * that can be replaced. Each cell's value is the row object itself, and every per-cell request
 * (header name, renderer, editor, edit, mouse, tooltip) goes to the column at that index with the
 * row at that index. removeRow and clear fire the matching row events, and setColumns fires a
 * structure change so the view rebuilds its columns.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** A model of rows held in a row store, shown through a list of columns. */
public class BaseTableModel extends BasicTableModel {
    private ColumnList columns;
    private final RiskResetListener rows;

    /** Calls no overridable method but createColumnModel, which must not use the subclass's fields. */
    public BaseTableModel(ColumnList columns) {
        this.columns = columns;
        // Set after the column list so that createColumnModel can already see it; the store is
        // final, so setColumns later keeps the same rows.
        rows = createColumnModel();
    }

    /** Makes the row store. */
    protected RiskResetListener createColumnModel() {
        return new RowList();
    }

    /** The row store. */
    public RiskResetListener getColumnModel() {
        return rows;
    }

    public ColumnList getColumns() {
        return columns;
    }

    public void setColumns(ColumnList columns) {
        this.columns = columns;
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return getColumnModel().size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * The row argument is unused because every cell of a column shares one IColumn; an index
     * outside 0..size-1, such as 5 in a 5-column list, gives null.
     */
    public IColumn getColumn(int col, int row) {
        return col >= 0 && col < columns.size() ? columns.getColumn(col) : null;
    }

    public IColumn getColumnAt(int col, int row) {
        return getColumn(col, row);
    }

    /**
     * A row of -1 or a row past the end gives null instead of an exception; col is ignored.
     */
    public Object getRowAt(int row, int col) {
        return row >= 0 && row < getColumnModel().size() ? getColumnModel().get(row) : null;
    }

    public Object getRow(int row) {
        return getRowAt(row, 0);
    }

    /**
     * Every cell of a row holds the same row object, and the column decides what to show for it.
     */
    public Object getValueAt(int row, int col) {
        return getRowAt(row, col);
    }

    @Override
    public String getColumnName(int col) {
        // Passes -1 as the row, which getColumn ignores.
        return getColumn(col, -1).getColumnName(this);
    }

    /** Removes the row; its former index, or -1. */
    public int removeRow(Object row) {
        // indexOf matches by equals, so the first equal row is removed; an absent row gives -1 and
        // fires no event.
        final int index = getColumnModel().indexOf(row);
        if (index >= 0) {
            // The row is removed before the event fires, so listeners already see the smaller
            // size.
            getColumnModel().remove(index);
            fireTableRowsDeleted(index, index);
        }
        return index;
    }

    public void clear() {
        getColumnModel().clear();
        fireTableDataChanged();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        return getColumn(col, row).getCellRenderer(this);
    }

    @Override
    public void prepareRenderer(JTable table, Component component, int row, int col, boolean selected,
            boolean focused) {
        if (component instanceof JLabel) {
            // the renderer took the row, the cell's value, as its text: a cell its column leaves unrendered shows none
            ((JLabel) component).setText("");
        }
        // Runs after the text is blanked, so a column that sets its own text replaces the blank.
        getColumn(col, row).prepareComponent(this, getRowAt(row, col), component, selected, focused);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Editability can differ per row because the column gets the row object, not only its
        // index.
        return getColumn(col, row).isCellEditable(this, getRowAt(row, col));
    }

    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        return getColumn(col, row).getCellEditor(this, getRowAt(row, col));
    }

    @Override
    public void prepareEditor(Component component, int row, int col, boolean focused) {
        getColumn(col, row).prepareEditor(this, getRowAt(row, col), component, focused);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // The column stores the value in the row; this method fires no table event of its own.
        getColumn(col, row).setValue(this, getRowAt(row, col), value);
    }

    @Override
    public void handleMousePressed(int row, int col, MouseEvent event) {
        getColumn(col, row).handleMousePressed(this, getRowAt(row, col), event);
    }

    @Override
    public void handleMouseReleased(int row, int col, MouseEvent event) {
        getColumn(col, row).handleMouseReleased(this, getRowAt(row, col), event);
    }

    @Override
    public String getToolTipText(int row, int col, MouseEvent event) {
        return getColumn(col, row).getToolTipText(this, getRowAt(row, col), event);
    }
}
