/*
 * Checks which header ColumnHeaders.updateHeader puts on a TableColumn for a pair of columns: a
 * PairedHeaderRenderer labelled with both names when the second is a PairedColumn, a plain header
 * value when both columns carry the same name, and a DualLabelHeaderRenderer when one side is
 * null.
 */
package jclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.Test;

import jcolumn.Column;
import jcolumn.PairedColumn;
import jtable.layout.TableHelper;

/** ColumnHeaders picks the two-line, the side-by-side or the single header. */
public class ColumnHeadersTest {
    /**
     * Reads the text of the renderer's i-th child, which must be a JLabel or the cast throws.
     */
    private static String label(java.awt.Container renderer, int i) {
        return ((JLabel) renderer.getComponent(i)).getText();
    }

    @Test
    public void headerFormFollowsTheColumns() {
        JTable table = new JTable(1, 1);
        TableColumn tc = table.getColumnModel().getColumn(0);
        ColumnHeaders.updateHeader(new TableHelper(table), new Column("Bid"), new PairedColumn("Bid Size"), tc);
        PairedHeaderRenderer paired = (PairedHeaderRenderer) tc.getHeaderRenderer();
        assertEquals("Bid", label(paired, 0));
        assertEquals("Bid Size", label(paired, 1));

        TableColumn plain = new TableColumn();
        ColumnHeaders.updateHeader(null, new Column("Last"), new Column("Last"), plain);
        assertEquals("Last", plain.getHeaderValue());
        ColumnHeaders.updateHeader(null, new Column("Bid"), null, plain);
        DualLabelHeaderRenderer dual = (DualLabelHeaderRenderer) plain.getHeaderRenderer();
        ColumnHeaders.updateHeader(null, null, new Column("Ask"), plain);
        // A second update with the other side null reuses the same dual renderer and refills its
        // labels, leaving the first one null and the second "Ask".
        assertTrue(dual == plain.getHeaderRenderer());
        assertEquals(null, label(dual, 0));
        assertEquals("Ask", label(dual, 1));
    }
}
