/*
 * Ties a JTable to a BasicTableModel. For each cell it turns the view column into the model column
 * and asks the model for the renderer, editor, tooltip and mouse handling, falling back to
 * JTable's defaults when the model isn't a BasicTableModel or returns null. Rendering and editing
 * run JTable's own preparation first and then let the model adjust the component. columnsChanged
 * swaps in a new column model built from a ColumnList.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table over a BasicTableModel: renderers, editors, tooltips and mouse presses of a cell go to
 * the model with the cell's model column.
 */
public class Hub extends JTable implements BasicTable {
    public Hub(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public BasicTableModel getDataModel() {
        // Checked on every call rather than cached, so after setModel with any other TableModel
        // every hook falls back to plain JTable behaviour.
        return getModel() instanceof BasicTableModel ? (BasicTableModel) getModel() : null;
    }

    /** The visible columns of the layout changed. */
    public void columnsChanged(ColumnList columns) {
        // The new model takes the list's order and widths, so columns the user resized or moved
        // are rebuilt from the list.
        setColumnModel(columns.toColumnModel());
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        final TableCellRenderer renderer = getDataModel() == null ? null
                : getDataModel().getCellRenderer(row, convertColumnIndexToModel(column));
        // Null from the model means the column has no renderer of its own, and JTable then picks
        // one by the column's class.
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        final Component component = super.prepareRenderer(renderer, row, column);
        if (getDataModel() != null) {
            // Row and column are view indices here, compared with the lead of the row and column
            // selections before any conversion.
            final boolean focused = getSelectionModel().getLeadSelectionIndex() == row
                    && getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
            // Called after JTable's preparation, so the column's changes override its default
            // colours and value.
            getDataModel().prepareRenderer(this, component, row, convertColumnIndexToModel(column),
                    isCellSelected(row, column), focused);
        }
        return component;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        final TableCellEditor editor = getDataModel() == null ? null
                : getDataModel().getCellEditor(row, convertColumnIndexToModel(column));
        return editor != null ? editor : super.getCellEditor(row, column);
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        final Component component = super.prepareEditor(editor, row, column);
        if (getDataModel() != null) {
            // An editor's component is always reported as focused.
            getDataModel().prepareEditor(component, row, convertColumnIndexToModel(column), true);
        }
        return component;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        final int row = rowAtPoint(event.getPoint());
        final int column = columnAtPoint(event.getPoint());
        // Outside any cell, rowAtPoint or columnAtPoint gives -1, so JTable's own tooltip is used.
        if (getDataModel() == null || row < 0 || column < 0) {
            return super.getToolTipText(event);
        }
        return getDataModel().getToolTipText(row, convertColumnIndexToModel(column), event);
    }

    @Override
    protected void processMouseEvent(MouseEvent event) {
        // JTable's listeners handle the event first, so selection already reflects a press when
        // the model sees it.
        super.processMouseEvent(event);
        final int row = rowAtPoint(event.getPoint());
        final int column = columnAtPoint(event.getPoint());
        if (getDataModel() == null || row < 0 || column < 0) {
            return;
        }
        // Only presses and releases reach the model; clicks, enters and exits stop here.
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            getDataModel().handleMousePressed(row, convertColumnIndexToModel(column), event);
        } else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
            getDataModel().handleMouseReleased(row, convertColumnIndexToModel(column), event);
        }
    }
}
