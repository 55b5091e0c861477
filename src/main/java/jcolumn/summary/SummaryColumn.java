/*
 * Base for the trade summary's text columns: getValue hands each ExecGroup row to the subclass's
 * text method, and each call to getRenderer returns a new text renderer for the column's cells.
 */
package jcolumn.summary;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jcolumn.Column;

import jtable.basic.BasicTableModel;
import jtable.basic.TextRenderer;

import talrenex.ExecGroup;

/** A column of the trade summary: its rows are the contracts' summaries (ExecGroup). */
public abstract class SummaryColumn extends Column {
    protected SummaryColumn(int id, String name) {
        super(id, name);
    }

    abstract String text(ExecGroup row);

    public TableCellRenderer getRenderer(BasicTableModel model) {
        return new CellRenderer();
    }

    /** A cell of the column: the text of its value. */
    static class CellRenderer extends TextRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
                int row, int col) {
            getText(table, selected, focused, row, col);
            return this;
        }
    }

    /**
     * Rows of any other type, null included, give null instead of failing on the cast.
     */
    public Object getValue(Object row) {
        return row instanceof ExecGroup ? text((ExecGroup) row) : null;
    }

    static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Builds a new DecimalFormat on each call: grouping, at least one integer digit, at most four
     * decimals, e.g. 1234.56789 gives 1,234.5679.
     */
    static String quantity(double quantity) {
        return new java.text.DecimalFormat("#,##0.####").format(quantity);
    }
}
