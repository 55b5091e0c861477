package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table model whose cell value is the row itself; the column of each cell renders, edits and
 * answers the mouse for it. A Hub asks the model through the hooks below.
 */
public abstract class BasicTableModel extends AbstractTableModel {
    public abstract IColumn getColumnAt(int col, int row);

    /** The model's list of columns; none by default. */
    public ColumnList getColumns() {
        return new ColumnList();
    }

    /** The row a cell shows. */
    public Object getCellValue(int row, int col) {
        return getValueAt(row, col);
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        return null;
    }

    /** Prepares the component that renders the cell (model column). */
    public void prepareRenderer(JTable table, Component component, int row, int col,
            boolean selected, boolean focused) {
    }

    public TableCellEditor getCellEditor(int row, int col) {
        return null;
    }

    public void prepareEditor(Component component, int row, int col, boolean focused) {
    }

    public void handleMousePressed(int row, int col, MouseEvent event) {
    }

    public void handleMouseReleased(int row, int col, MouseEvent event) {
    }

    public String getToolTipText(int row, int col, MouseEvent event) {
        return null;
    }
}
