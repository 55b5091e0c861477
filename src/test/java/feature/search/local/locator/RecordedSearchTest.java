/*
 * Runs searches against a session logged in through PageSearchTest.login with account type 1;
 * being a field initializer, it is made anew for each test, and the constructor declares Exception
 * only because that initializer can throw. Reports from AccountParamLocator and SelectorLocator
 * are queued by the listener and read through report, which waits up to five seconds and gives
 * null on timeout. tearDown stops the session and disposes every window.
 */
package feature.search.local.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import feature.search.SearchListener;
import feature.selector.SelectorConstants;
import feature.selector.SelectorModel;

import java.awt.Window;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import jclient.ClientSession;

import org.junit.After;
import org.junit.Test;

/** Account parameters by name, a recorded search replayed, a selector item selected. */
public class RecordedSearchTest {
    private final ClientSession session = PageSearchTest.login(1);
    private final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();
    private final SearchListener listener = new SearchListener() {
        public void onMessage(int code) { reports.add(code); }
        public void onMessage(String message) { reports.add(message); }
    };

    public RecordedSearchTest() throws Exception {
    }

    private Object report() throws InterruptedException {
        return reports.poll(5, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        session.stop(false);
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    public void accountParametersOpenByName() throws Exception {
        PageSearchTest.search(session, "du100");
        // The name search opens the Account page only some time after the call returns, so the
        // test sleeps and then flushes the event queue before looking for the window.
        Thread.sleep(1500);
        SwingUtilities.invokeAndWait(() -> { });
        assertNotNull(PageSearchTest.shown("Account"));
        assertEquals("", session.getMainFrame().getSearchField().getText());
        // An unknown account name is reported as a message, not a code, with no space after the
        // colon.
        SwingUtilities.invokeAndWait(() -> new AccountParamLocator("DU999").execute(listener));
        assertEquals("Account parameter not found:DU999", report());
    }

    @Test
    public void recordedSearchReplays() throws Exception {
        PageSearchTest.search(session, "trade");
        Window trade = PageSearchTest.shown("Trade");
        SwingUtilities.invokeAndWait(() -> {
            trade.setVisible(false);
            // The first item of the first menu of the main frame's menu bar replays the recorded
            // trade search; the test expects it to show the hidden Trade window again.
            session.getMainFrame().getJMenuBar().getMenu(0).getItem(0).doClick();
        });
        assertTrue(trade.isShowing());
    }

    @Test
    public void selectorItemIsFoundInTheMenuThenSelected() throws Exception {
        SelectorModel selector = session.getSelectorModel();
        SwingUtilities.invokeAndWait(() -> new SelectorLocator(SelectorConstants.FX).execute(listener));
        // Code 0 alone does not mean a selection: the table stays unselected until the FX feature
        // has been added through its menu item.
        assertEquals(0, report());
        assertNull(selector.getTable().getSelectedValue());
        SwingUtilities.invokeAndWait(() -> {
            selector.getFeatures().getFeature(SelectorConstants.FX).getMenuItem().doClick();
            // Clearing the selection after the click makes the next assertion prove that the
            // locator, not the click, selected FX.
            selector.getTable().clearSelection();
            new SelectorLocator(SelectorConstants.FX).execute(listener);
        });
        assertEquals(0, report());
        assertEquals(SelectorConstants.FX, selector.getTable().getSelectedValue());
        // the item the user added is selected by its name in the search field, before the page of that title
        SwingUtilities.invokeAndWait(() -> selector.getTable().clearSelection());
        // Typed as "Fx", the name still matches the FX selector item, and that match wins over the
        // FX page, which stays closed.
        PageSearchTest.search(session, "Fx");
        assertEquals(SelectorConstants.FX, selector.getTable().getSelectedValue());
        assertNull(PageSearchTest.shown("FX"));
    }
}
