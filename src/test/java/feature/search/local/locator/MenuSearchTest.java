/*
 * Tests that an AccountColumnDef locator, run against a table whose popup menu holds a
 * DynamicMenuItem that adds its items only in populate, finds the item carrying a given
 * MenuRecorder tag. Each test builds and shows the frame on the event thread through showTable,
 * runs the locator with a listener that queues every reported code or message, and then polls that
 * queue. tearDown clears the shared MenuSelectionManager path and disposes the frame, so no open
 * menu carries over into the next test.
 */
package feature.search.local.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import feature.search.SearchListener;
import feature.search.recorder.MenuRecorder;
import feature.selector.menu.DynamicMenuItem;

import java.awt.Font;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import jclient.CustomTable;

import org.junit.After;
import org.junit.Test;

/** A menu item is found by its tag in a row's popup menu, inside a dynamic sub menu. */
public class MenuSearchTest {
    /**
     * Filled from whatever thread the locator reports on; tests poll it with a timeout, so each
     * assertion waits for the asynchronous report.
     */
    private final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();
    private final SearchListener listener = new SearchListener() {
        public void onMessage(int code) { reports.add(code); }
        public void onMessage(String message) { reports.add(message); }
    };
    private final JFrame frame = new JFrame();
    /**
     * Kept as a field so the test can compare it by identity with the last element of the selected
     * menu path and read its font; its tag " Params" differs from the searched "params", yet the
     * test expects a match.
     */
    private final JMenuItem params = item("Parameters", " Params");
    private CustomTable table;

    /**
     * Stores the search tag under the MenuRecorder.TAG client property key of the new item.
     */
    private static JMenuItem item(String text, String tag) {
        JMenuItem item = new JMenuItem(text);
        item.putClientProperty(MenuRecorder.TAG, tag);
        return item;
    }

    private void showTable() throws Exception {
        // Components are created and shown on the event thread, and invokeAndWait returns only
        // after that has run, so the table field is set before the test uses it.
        SwingUtilities.invokeAndWait(() -> {
            table = new CustomTable(new DefaultTableModel(new Object[][] {{"DU100"}, {"DU200"}}, new Object[] {"Account"}));
            JPopupMenu menu = new JPopupMenu();
            menu.add(item("Orders", "orders"));
            // The More sub menu adds "trades" and params only in populate, so the first test
            // depends on the search reaching items that are not yet in the menu.
            menu.add(new DynamicMenuItem("More") {
                protected void populate() {
                    add(item("Trades", "trades"));
                    add(params);
                }
            });
            table.setComponentPopupMenu(menu);
            frame.add(new JScrollPane(table));
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        frame.dispose();
    }

    @Test
    public void itemInDynamicSubMenuIsHighlightedMarkedAndSelected() throws Exception {
        showTable();
        // Searches row 1, the DU200 row, for the "params" tag; the test expects code 0 to be
        // reported on success.
        new AccountColumnDef(table, 1, "params").execute(listener);
        assertEquals(0, reports.poll(5, TimeUnit.SECONDS));
        // An empty invokeAndWait lets events the locator queued on the event thread run before the
        // selection, the font and the menu path are read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, table.getSelectedRow());
        assertTrue((params.getFont().getStyle() & Font.BOLD) != 0);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertEquals(params, path[path.length - 1]);
    }

    @Test
    public void unknownTagIsNotReported() throws Exception {
        showTable();
        new AccountColumnDef(table, 0, "nothing").execute(listener);
        // The shorter wait only bounds how long the test waits for a report that must not come;
        // null means nothing was queued within 1.5 seconds.
        assertNull(reports.poll(1500, TimeUnit.MILLISECONDS));
    }
}
