package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column of a table whose cells are rows: it names its header, renders, edits and answers the
 * mouse for the row of each cell. By default a column is visible, read-only and renders as text.
 */
public interface IColumn {
    boolean isVisible();

    void setVisible(boolean visible);

    int getWidth();

    String getColumnName(BaseTableModel model);

    default TableCellRenderer getCellRenderer(BaseTableModel model) {
        return null;
    }

    default void prepareComponent(BaseTableModel model, Object row, Component component,
            boolean selected, boolean focused) {
    }

    default boolean isCellEditable(BaseTableModel model, Object row) {
        return false;
    }

    default TableCellEditor getCellEditor(BaseTableModel model, Object row) {
        return null;
    }

    default void prepareEditor(BaseTableModel model, Object row, Component component, boolean selected) {
    }

    default void setValue(BaseTableModel model, Object row, Object value) {
    }

    default void handleMousePressed(BaseTableModel model, Object row, MouseEvent event) {
    }

    default void handleMouseReleased(BaseTableModel model, Object row, MouseEvent event) {
    }

    default String getToolTipText(BaseTableModel model, Object row, MouseEvent event) {
        return null;
    }
}
