/*
 * Turns a table's column numbers into layout Column objects and answers header text, tooltips,
 * clicks and name lookups through that single getColumn lookup. The two shared instances differ
 * only in the visibleOnly flag. It is their only state, so one instance can serve any number of
 * models.
 */
package jtable.layout;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.Hub;

/**
 * Gives a layout model its columns: LAYOUT_BASED counts the visible columns of the layout only,
 * DEFAULT counts all of them.
 */
public class ColumnFactory {
    public static final ColumnFactory LAYOUT_BASED = new ColumnFactory(true);
    public static final ColumnFactory DEFAULT = new ColumnFactory(false);

    /**
     * Fixed per instance. When true, column numbers count only the layout's visible columns; when
     * false, they count all of them.
     */
    private final boolean visibleOnly;

    private ColumnFactory(boolean visibleOnly) {
        this.visibleOnly = visibleOnly;
    }

    public int getColumnCount(Layout layout) {
        return visibleOnly ? layout.getVisibleColumns().size() : layout.size();
    }

    /** The model index of the layout's index-th column. */
    public int toModelIndex(Layout layout, int index) {
        if (!visibleOnly) {
            return index;
        }
        // Counts the visible columns that come before index. With columns visible, hidden,
        // visible, index 2 gives 1.
        int visible = 0;
        for (int i = 0; i < index; i++) {
            if (layout.getColumn(i).isVisible()) {
                visible++;
            }
        }
        return visible;
    }

    public Column getColumn(TableLayoutModel model, int col, int row) {
        // Only the all-columns branch checks col against the layout size, giving null outside
        // 0..size-1. The row argument is not used by either branch.
        return visibleOnly ? model.getLayout().getVisibleColumn(col)
                : col >= 0 && col < model.getLayout().size() ? model.getLayout().getColumn(col) : null;
    }

    public String getColumnName(TableLayoutModel model, int col) {
        final Column column = getColumn(model, col, -1);
        return column == null ? "" : column.getHeaderText();
    }

    public String getToolTip(TableLayoutModel model, int col) {
        final Column column = getColumn(model, col, -1);
        return column == null ? null : column.getToolTip();
    }

    public void handleMouseEvent(Hub hub, TableLayoutModel model, MouseEvent event, int col) {
        final int row = hub.rowAtPoint(event.getPoint());
        final Column column = getColumn(model, col, row);
        // A negative row, meaning no row lies under the point, dispatches nothing.
        if (column != null && row >= 0) {
            column.handleMouseClick(model, model.getValueAt(row, col), event);
        }
    }

    public void prepareComponent(TableLayoutModel model, Component component, int row, int col,
            boolean selected, boolean focused) {
    }

    /** The model index of the column with this header, or -1. */
    public int getColumnIndex(TableLayoutModel model, String name) {
        // Searches linearly up to this factory's column count, and the first matching header wins.
        // An unresolved column compares as the empty string.
        for (int i = 0; i < getColumnCount(model.getLayout()); i++) {
            if (getColumnName(model, i).equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
