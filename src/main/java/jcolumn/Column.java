package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientSession;
import jclient.TickerRow;

import jcolumn.sort.SortableColumn;

import jtable.basic.BaseTableModel;
import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;
import jtable.basic.NonEditableColumn;

/**
 * A table column by its id and its name, the text its header shows. Its cells show the text of
 * getValue for their row. The id, width and visibility are what a saved layout keeps.
 */
public class Column extends NonEditableColumn implements DebugFlags, SortableColumn {
    private int id;
    protected String m_name;
    protected String m_toolTip;
    protected int m_width = 75;
    private int sortIndex = -1;
    /** The layout the column was put in, which holds the settings its cells follow. */
    protected transient Layout m_settings = Layout.DEFAULT;
    /** The cells' text and background colours; null for the table's. */
    protected Color m_fg;
    protected Color m_bg;

    private Column() {
    }

    public Column(String name) {
        m_name = name;
    }

    public Column(int id, String name) {
        this.id = id;
        m_name = name;
    }

    /** A column of the id that shows no market data code; its header is set by the subclass. */
    public Column(int id, int code, ColumnDef def) {
        this(id, (String) null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return m_name;
    }

    public String getHeaderText() {
        return m_name;
    }

    public String getColumnName(BaseTableModel model) {
        return getHeaderText();
    }

    public String getToolTip() {
        return m_toolTip;
    }

    @Override
    public int getWidth() {
        return m_width;
    }

    public void setWidth(int width) {
        m_width = width;
    }

    public boolean isHidden() {
        return !isVisible();
    }

    public boolean isFixedWidth() {
        return false;
    }

    /** Whether the column applies to the row's cell; it does to every one. */
    public boolean isEnabledFor(jtable.row2.AbstractRowCellDelegate row) {
        return true;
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

    /** Stands in for the base column: takes its header and width. */
    protected void attachTo(Column base) {
        m_name = base.m_name;
        m_width = base.m_width;
    }

    /** Called when the column joins a layout of the session, with the layout's style. */
    public void initLayout(ClientSession session, Layout layout, int style) {
        m_settings = layout;
    }

    /** The value the column shows for a row; null for none. */
    public Object getValue(Object row) {
        return null;
    }

    /** What the column's cells sort by: their value. */
    public Object getSortValue(TickerRow row) {
        return getValue(row);
    }

    /** Orders rows by their sort values; rows without one go last. */
    public Comparator getComparator() {
        return new Comparator() {
            public int compare(Object a, Object b) {
                final Comparable x = (Comparable) getSortValue((TickerRow) a);
                final Comparable y = (Comparable) getSortValue((TickerRow) b);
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
            ((JLabel) component).setText(value == null ? ""
                    : value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()
                            ? String.valueOf(((Double) value).longValue()) : value.toString());
        }
        if (m_fg != null && !selected) {
            component.setForeground(m_fg);
        }
        if (m_bg != null && !selected) {
            component.setBackground(m_bg);
        }
    }

    /** Adjusts the rendered cell for the table; nothing by default. */
    public void customizeRenderer(BasicTable table, Object value, Component component,
            boolean selected, boolean focused) {
    }

    public void handleMouseClick(BasicTableModel model, Object row, MouseEvent event) {
    }

    public String getToolTipText(BasicTableModel model, Object row, MouseEvent event) {
        return m_toolTip;
    }

    public String getDisplayText(BasicTableModel model) {
        return getHeaderText();
    }

    public boolean isCellEditable(BasicTableModel model, Object row) {
        return false;
    }
}
