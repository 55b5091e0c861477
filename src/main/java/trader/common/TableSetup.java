package trader.common;

import java.awt.KeyboardFocusManager;

import javax.swing.JTable;

/** The keys and scrolling of the client's read-only tables. */
public class TableSetup {
    /** Tab and Shift+Tab leave the table instead of moving between its cells. */
    public static void setupKeys(JTable table) {
        table.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        table.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
    }

    /** The table fills its viewport and scrolls to a selected row. */
    public static void setupScrolling(JTable table) {
        table.setFillsViewportHeight(true);
        table.setAutoscrolls(true);
    }
}
