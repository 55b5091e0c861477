/*
 * Keeps the ticker rows in a list and serves them to the table built over this model. The symbol,
 * type and last-price columns are read from each row's contract at paint time, so a new price
 * shows once the table is repainted. Rows can be found by position, by identity or by a filter.
 */
package jclient;

import java.util.ArrayList;
import java.util.List;

import trader.common.data.table.RowFilter;

/**
 * The session's ticker table: a row for each contract the stream names, in the order it named
 * them. Rows change on the event thread.
 */
public class RowModel extends ContractTableModel {
    private static final String[] COLUMNS = { "Symbol", "Type", "Last" };
    private final List<TickerRow> rows = new ArrayList<TickerRow>();
    /**
     * CustomTable receives this model before its constructor has finished, and rows is declared
     * above it, so the list already exists if the table asks for the row count.
     */
    private final CustomTable table = new CustomTable(this);

    public CustomTable getTable() {
        return table;
    }

    public void add(TickerRow row) {
        rows.add(row);
        // The new row's index is size minus one. For example, a third row is index 2, so listeners
        // update that one row only.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public TickerRow getRow(int index) {
        return rows.get(index);
    }

    /**
     * Returns -1 when the row is not in the list, and matches by equals.
     */
    public int indexOf(Object row) {
        return rows.indexOf(row);
    }

    /** The first row the filter accepts, or null. */
    public TickerRow findRow(RowFilter filter) {
        for (TickerRow row : rows) {
            if (filter.accepts(row)) {
                return row;
            }
        }
        return null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        ContractDetails contract = rows.get(row).getContractDetails();
        // An empty row that is still waiting for a contract shows blank cells in every column.
        if (contract == null) {
            return null;
        }
        if (column == 0) {
            return contract.getSymbol();
        }
        if (column == 1) {
            return contract.getSecType();
        }
        // Any column after 1 is Last. It is null while no last price has come, so the cell stays
        // blank instead of showing a number.
        return contract.getMarketData().hasLast() ? contract.getMarketData().getLast() : null;
    }
}
