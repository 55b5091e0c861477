/*
 * Checks the main frame a ClientSession builds after an API login, and what typing keys into its
 * search field opens. The static helpers are also used by the other locator tests: login sets
 * gateway data before the session is made, search drives the field on the event thread, shown
 * finds a visible frame or dialog by title, and status reads the label at the south of the content
 * pane. LocatorFactory.create gives null for keys that are disabled or not allowed for the
 * account, and tearDown stops the session and disposes every window.
 */
package feature.search.local.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import calrelor.ConnectionParams;
import calrelor.GatewayContext;

import feature.search.recorder.LocatorFactory;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jclient.MainFrame;
import jclient.login.Login;

import jconnection.ServiceCircuit;

import org.junit.After;
import org.junit.Test;

/** The main frame after the API login, and the pages its search opens by key (enabled locators only). */
public class PageSearchTest {
    /**
     * Assigned in each test, so tearDown can stop the session that test made.
     */
    private ClientSession session;

    /** A session made as the gateway makes it at the API login of an account of the given type. */
    static ClientSession login(int accountType) throws Exception {
        Login login = new Login("user", "pw");
        login.setAccount("DU100", accountType);
        // The gateway data is set before the ClientSession is constructed; the frame title checked
        // later carries the account DU100 from this login.
        new GatewayContext().data(new ConnectionParams(null, login, 0, "api", true));
        ClientSession session = new ClientSession(null, null, new ServiceCircuit(null, null));
        // Waits until work the session queued on the event thread, such as showing the main frame,
        // has run before returning.
        SwingUtilities.invokeAndWait(() -> { });
        return session;
    }

    /** Types the text in the main frame's search field and presses Enter. */
    static void search(ClientSession session, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = session.getMainFrame().getSearchField();
            field.setText(text);
            // postActionEvent fires the field's action listeners as Enter would, still on the
            // event thread.
            field.postActionEvent();
        });
    }

    /**
     * Only JFrame and JDialog titles are compared; other windows give null and never match, and a
     * hidden window with the title is passed over. Returns the first match in Window.getWindows
     * order, or null.
     */
    static Window shown(String title) {
        for (Window window : Window.getWindows()) {
            String t = window instanceof JFrame ? ((JFrame) window).getTitle()
                    : window instanceof JDialog ? ((JDialog) window).getTitle() : null;
            if (title.equals(t) && window.isShowing()) {
                return window;
            }
        }
        return null;
    }

    static String status(MainFrame frame) {
        // Assumes a BorderLayout content pane whose SOUTH component is a JLabel; any other layout
        // or component makes a cast throw.
        return ((JLabel) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
    }

    @After
    public void tearDown() {
        session.stop(false);
        // Disposes every window, including dialogs opened by searches, so shown in the next test
        // does not find them.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    public void mainFrameAfterLoginRaisesAndShowsHelp() throws Exception {
        session = login(1);
        MainFrame frame = session.getMainFrame();
        assertTrue(frame.isShowing());
        assertEquals("Trader - DU100", frame.getTitle());
        search(session, "nothing");
        // An unknown key leaves a "Nothing found for:" message with the text in the status label.
        assertEquals("Nothing found for: nothing", status(frame));
        search(session, "main window");
        // The main window key keeps the text in the field and resets the status to a single space,
        // whereas the page keys tested below clear the field.
        assertEquals("main window", frame.getSearchField().getText());
        assertEquals(" ", status(frame));
        search(session, "help");
        assertNotNull(shown("Help"));
        // locators built disabled are neither listed in the help nor found by their key or title
        java.util.List<String> listed = java.util.Arrays.asList(((javax.swing.JTextArea) ((javax.swing.JScrollPane)
                ((JDialog) shown("Help")).getContentPane()).getViewport().getView()).getText().split("[\t\n]"));
        for (String key : new String[] {"bulletin", "exercise", "ts", "Combo Dialog", "Index Meter", "Page"}) {
            assertNull(key, LocatorFactory.create(key));
            assertFalse(key, listed.contains(key));
        }
        assertTrue(listed.contains("order"));
    }

    @Test
    public void pageKeysOpenTheirWindows() throws Exception {
        session = login(1);
        // Each page key must open a showing window with the paired title and leave the search
        // field empty.
        for (String[] keyTitle : new String[][] {{"order", "Order"}, {"trade", "Trade"}, {"account", "Account"},
                {"fx", "FX"}, {"rebalance", "Rebalance"}}) {
            search(session, keyTitle[0]);
            assertNotNull(keyTitle[0], shown(keyTitle[1]));
            assertEquals("", session.getMainFrame().getSearchField().getText());
        }
    }

    @Test
    public void keysFollowTheAccountsPermissions() throws Exception {
        // With a demo account the account key still gives a locator, while rebalance, exercise and
        // OATS Reports give none and searching rebalance opens nothing.
        session = login(Login.DEMO_ACCOUNT);
        assertNotNull(LocatorFactory.create("account"));
        assertNull(LocatorFactory.create("rebalance"));
        assertNull(LocatorFactory.create("exercise"));
        assertNull(LocatorFactory.create("OATS Reports"));
        search(session, "rebalance");
        assertNull(shown("Rebalance"));
        session.stop(false);
        // A fresh GatewayContext given no login data leaves the next session without account
        // permission, and then the account key gives no locator either.
        new GatewayContext();
        session = new ClientSession(null, null, new ServiceCircuit(null, null));
        assertFalse(session.hasAccountPermission());
        assertNull(LocatorFactory.create("account"));
    }
}
