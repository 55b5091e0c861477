package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientSession;

import jcolumn.sort.SortableColumn;

import jtable.basic.BaseTableModel;
import jtable.basic.BasicTableModel;
import jtable.basic.NonEditableColumn;

/**
 * A table column by its id and its name, the text its header shows. Its cells show the text of
 * getValue for their row. The id, width and visibility are what a saved layout keeps.
 */
public class Column extends NonEditableColumn implements DebugFlags, SortableColumn {
    private int id;
    private String name;
    private String toolTip;
    private int width = 75;
    private int sortIndex = -1;

    public Column(String name) {
        this.name = name;
    }

    public Column(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeaderText() {
        return name;
    }

    public String getColumnName(BaseTableModel model) {
        return getHeaderText();
    }

    public String getToolTip() {
        return toolTip;
    }

    protected void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isHidden() {
        return !isVisible();
    }

    public boolean isFixedWidth() {
        return false;
    }

    public boolean hasCustomFont() {
        return false;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /** Called when the column joins a layout of the session, with the layout's style. */
    public void initLayout(ClientSession session, Layout layout, int style) {
    }

    /** The value the column shows for a row; null for none. */
    public Object getValue(Object row) {
        return null;
    }

    /** What the column's cells sort by: their value. */
    public Object getSortValue(Object row) {
        return getValue(row);
    }

    /** Orders rows by their sort values; rows without one go last. */
    public Comparator getComparator() {
        return new Comparator() {
            public int compare(Object a, Object b) {
                final Comparable x = (Comparable) getSortValue(a);
                final Comparable y = (Comparable) getSortValue(b);
                return x == null || y == null ? (x == y ? 0 : x == null ? 1 : -1) : x.compareTo(y);
            }
        };
    }

    public TableCellRenderer getRenderer(BasicTableModel model) {
        return null;
    }

    /** Shows the row's value as the label's text. */
    public void prepareRenderer(BasicTableModel model, Object row, Component component,
            boolean selected, boolean focused) {
        if (component instanceof JLabel) {
            final Object value = getValue(row);
            ((JLabel) component).setText(value == null ? "" : value.toString());
        }
    }

    public void handleMouseClick(BasicTableModel model, Object row, MouseEvent event) {
    }

    public String getToolTipText(BasicTableModel model, Object row, MouseEvent event) {
        return toolTip;
    }

    public String getDisplayText(BasicTableModel model) {
        return getHeaderText();
    }

    public boolean isCellEditable(BasicTableModel model, Object row) {
        return false;
    }
}
