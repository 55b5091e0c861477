/*
 * Builds table models from a one-column ColumnList whose TextColumn writes String.valueOf(row)
 * into a JLabel, and reads the rendered text through a Hub. The first test fills a
 * JtsRowTableModel with self-rendering Cell rows and checks that clear disposes them. The second
 * test wraps a three-row BaseTableModel in an ExpandableTableModel with a colouring ContractAction
 * and a "row " formatter. It checks the marker column, how unchecked rows hide, how view rows map
 * to base rows, and the background colour.
 */
package jtable;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

import org.junit.Test;

import jtable.basic.BaseTableModel;
import jtable.basic.Hub;
import jtable.basic.ColumnList;
import jtable.basic.NonEditableColumn;
import jtable.expandable.ContractAction;
import jtable.expandable.ExpandableTableModel;
import jtable.row2.AbstractRowCellDelegate;
import jtable.row2.JtsRowTableModel;

/** The expandable model maps its view rows to the base rows; self-rendering rows draw and dispose their cells. */
public class RowModelsTest {
    /** Shows the row's text. */
    static class TextColumn extends NonEditableColumn {
        /**
         * The header is "Text" whatever model asks.
         */
        public String getColumnName(BaseTableModel model) {
            return "Text";
        }

        @Override
        public void prepareComponent(BaseTableModel model, Object row, Component component, boolean selected, boolean focused) {
            ((JLabel) component).setText(String.valueOf(row));
        }
    }

    /**
     * A test row that renders as its text through toString. Its id is the text's hash code, so two
     * cells with equal text share an id, and disposed records whether the model released it.
     */
    static class Cell extends AbstractRowCellDelegate {
        final String text;
        boolean disposed;

        Cell(String text) {
            this.text = text;
        }

        public int getId() {
            return text.hashCode();
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static ColumnList columns() {
        ColumnList columns = new ColumnList();
        columns.add(new TextColumn());
        return columns;
    }

    /**
     * Goes through the table's own renderer lookup and prepareRenderer, so the text is what the
     * cell would display. The renderer must be a JLabel.
     */
    private static String text(Hub table, int row, int column) {
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }

    @Test
    public void selfRenderingRowsDrawTheirCellsAndAreDisposedWhenCleared() {
        JtsRowTableModel model = new JtsRowTableModel(columns());
        Cell a = new Cell("a");
        Cell b = new Cell("b");
        model.getColumnModel().add(a);
        model.getColumnModel().add(b);
        Hub table = new Hub(model, null);
        // Rows keep insertion order, so row 1 is b.
        assertEquals("b", text(table, 1, 0));
        // clear must both empty the model and dispose every row it held: both flags must be set.
        model.clear();
        assertEquals(0, model.getRowCount());
        assertEquals(true, a.disposed && b.disposed);
    }

    @Test
    public void uncheckedRowsHideWithTheMarkersAndViewRowsMapToBaseRows() {
        BaseTableModel base = new BaseTableModel(columns());
        base.getColumnModel().add("a");
        base.getColumnModel().add("b");
        base.getColumnModel().add("c");
        // View row 0 is painted yellow and all other rows keep the background passed in. The
        // formatter prefixes the row object with "row ".
        ExpandableTableModel model = new ExpandableTableModel(null, "rows", new ContractAction() {
            public Color getBackground(int row, Color background, boolean selected) {
                return row == 0 ? Color.yellow : background;
            }

            public Color getDefaultBackground() {
                return Color.white;
            }
        }, base, row -> "row " + row);
        // While markers are shown, the expandable model adds one column to the base model's one.
        assertEquals(2, model.getColumnCount());
        model.getRowTableModel().setChecked(0, false);
        // Unchecking base row 0 hides nothing while the markers are visible, so three rows remain.
        assertEquals(3, model.getRowCount());
        // Hiding the markers removes the extra column and the unchecked row. That leaves 1 column
        // and 2 rows, and view row 0 is now base row "b".
        model.setMarkersVisible(false);
        assertEquals(1, model.getColumnCount());
        assertEquals(2, model.getRowCount());
        assertEquals("b", model.getRowAt(0, 0));
        // The formatter receives the row object, so view row 0 formats as "row b".
        assertEquals("row b", model.formatValue(0));
        Hub table = new Hub(model, null);
        assertEquals("b", text(table, 0, 0));
        // View row 0 is the one the ContractAction colours yellow, even though it now shows base
        // row b.
        assertEquals(Color.yellow, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
    }
}
