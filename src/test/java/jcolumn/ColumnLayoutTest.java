/*
 * Checks the column layout's show, hide, move and lookup calls against a one-line rendering of the
 * layout, and then checks that one explicit notification reaches a listening hub whose column
 * model holds only the visible columns in layout order. A second test writes a layout to XML and
 * reads it back. The helper layout builds a layout from ids, and describe turns any layout into
 * the text that both tests compare.
 */
package jcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

import org.junit.Test;

import jtable.basic.ColumnList;
import jtable.basic.Hub;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** The column layout list shows, hides, moves and finds columns, tells its listeners, and reads back from XML. */
public class ColumnLayoutTest {
    /**
     * Columns keep the order of the ids given, and each column is a LayoutTestColumn named "C"
     * plus its id.
     */
    private static Layout layout(int... ids) {
        Layout layout = new Layout();
        for (int id : ids) {
            layout.add(new LayoutTestColumn(id));
        }
        return layout;
    }

    private static String describe(Layout layout) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.size(); i++) {
            Column c = layout.getColumn(i);
            // Each column renders as its id, then "-" when hidden, then "/" and its width. A
            // hidden column 2 of width 75 gives "2-/75", and trim removes the space after the last
            // entry.
            text.append(c.getId()).append(c.isVisible() ? "" : "-").append("/").append(c.getWidth()).append(" ");
        }
        return text.toString().trim();
    }

    @Test
    public void showsHidesMovesAndFindsColumnsAndTellsItsListeners() {
        Layout layout = layout(1, 2, 3, 4);
        final List<ColumnList> told = new ArrayList<ColumnList>();
        // The hub records every ColumnList it is given and still calls the base handler, which the
        // column model checks below need.
        Hub hub = new Hub(null, null) {
            @Override
            public void columnsChanged(ColumnList columns) {
                told.add(columns);
                super.columnsChanged(columns);
            }
        };
        layout.addListener(hub);
        // toggleColumn takes a position here: index 1 holds id 2, and the expected text shows id 2
        // hidden.
        layout.toggleColumn(1);
        // updateColumnVisible reports whether anything changed. Hiding id 3 gives true the first
        // time and false the second time, and 9 matches no column.
        assertTrue(layout.updateColumnVisible(3, false));
        assertFalse(layout.updateColumnVisible(3, false));
        assertFalse(layout.updateColumnVisible(9, false));
        assertFalse(layout.isColumnVisible(2));
        // Moving index 3 (id 4) up swaps it with index 2, giving 1, 2, 4, 3. Index 0 cannot go up
        // and the last index cannot go down.
        assertTrue(layout.moveColumnUp(3));
        assertFalse(layout.moveColumnUp(0));
        assertFalse(layout.moveColumnDown(3));
        assertEquals("1/75 2-/75 4/75 3-/75", describe(layout));
        // The visible columns in order are ids 1 and 4, so visible index 1 is id 4.
        assertEquals(4, layout.getVisibleColumn(1).getId());
        // None of the changes above reached the hub; only this call does, so told holds exactly
        // one list.
        layout.notifyListeners();
        assertEquals(1, told.size());
        TableColumnModel shown = hub.getColumnModel();
        assertEquals(2, shown.getColumnCount());
        assertEquals(4, ((Column) shown.getColumn(1).getIdentifier()).getId());
    }

    @Test
    public void aLayoutWrittenToXmlReadsBackEqual() throws Exception {
        // Column 5 gets width 120 and index 2 (id 7) is hidden. Moving index 1 up then gives 6, 5,
        // 7, which the read-back layout must keep along with the widths and visibility.
        Layout layout = layout(5, 6, 7);
        layout.getColumn(0).setWidth(120);
        layout.toggleColumn(2);
        layout.moveColumnUp(1);
        Layout read = (Layout) XmlParser.read(XmlGenerator.getXml(layout), Layout.class);
        assertEquals("6/75 5/120 7-/75", describe(read));
    }
}
