package jclient;

import jcolumn.Layout;

import jtable.basic.TableSupport;
import jtable.layout.ColumnFactory;
import jtable.layout.TableLayoutModel;

/** A table model of rows of several kinds (RowItem) over a column layout. */
public abstract class TableModelBase extends TableLayoutModel {

    protected TableModelBase(Layout layout, ColumnFactory factory, boolean singleRowMode) {
        super(layout, factory, singleRowMode);
    }

    protected abstract TableSupport createSupport();

    public RowItem getRowItem(int row) {
        final TableRow item = getRowAt(row);
        return item instanceof RowItem ? (RowItem) item : null;
    }

    public void addRow(Object row) {
        insertRow(row, getRowCount());
    }

    public void insertRow(Object row, int index) {
        getRows().add(index, (TableRow) row);
        fireTableRowsInserted(index, index);
    }

    /** The first row whose text is the key's, or null. */
    public RowItem findRow(Object key) {
        for (TableRow row : getRows()) {
            if (row instanceof RowItem && key != null && key.toString().equals(row.toString())) {
                return (RowItem) row;
            }
        }
        return null;
    }

    /** The totals of the rows changed: the tables draw them again. */
    public void updateTotals() {
        if (supportsTotals()) {
            refresh();
        }
    }

    /** Draws all rows again. */
    public void refresh() {
        fireTableDataChanged();
    }

    /** The model is no longer shown. */
    public void dispose() {
        getRows().clear();
    }

    public boolean isHeaderRow() { return false; }
    public boolean isEmptyRow() { return false; }
    public boolean canExpandRows() { return false; }
    public boolean isSmartRoutingEnabled() { return false; }
    public boolean isExtendedView() { return false; }
    protected boolean supportsColumnType(Class type) { return false; }
    public boolean isStateUnchanged() { return false; }
    public boolean supportsTotals() { return false; }
    public boolean needsSummaryTotals() { return false; }
}
