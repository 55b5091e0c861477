package calrelor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import feature.blotter.BlotterPage;
import feature.blotter.BlotterPanel;
import feature.search.SearchListener;
import feature.search.local.locator.PageLocator;
import jclient.ClientSession;
import jfix.OrderSide;
import jtable.layout.TableLayoutView;
import standin.BrokerStandIn;
import talrenex.ExecutionSummaryTable;

/** "blotter" opens the filter bar over the orders, trades and summary; symbol, side and key narrow all three (the account field shows with several accounts). */
public class BlotterTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /**
     * Walks the tree depth first in component order and also keeps matches nested inside matches,
     * so an index into the result depends on the panel's layout order.
     */
    private static <T> List<T> find(Container parent, Class<T> type, List<T> found) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                find((Container) c, type, found);
            }
        }
        return found;
    }

    /** Types the text in the filter bar's n-th field and presses Enter; the counts of orders, trades and summary rows then. */
    private static String enter(BlotterPanel panel, int field, String text, JTable[] views) throws Exception {
        // A one-slot array carries the counts out of the lambda; invokeAndWait returns only after
        // the EDT task has run, so the slot is filled when it is read.
        String[] counts = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JTextField f = find(panel, JTextField.class, new ArrayList<JTextField>()).get(field);
            f.setText(text);
            f.postActionEvent();
            // postActionEvent fires the field's action listeners at once, so the counts are read
            // on the EDT right after the filter has handled Enter.
            counts[0] = views[0].getRowCount() + " " + views[1].getRowCount() + " " + views[2].getRowCount();
        });
        return counts[0];
    }

    @Test
    public void theFilterNarrowsOrdersTradesAndSummary() throws Exception {
        // Only this order carries 6086=3, the key that the test later types to pick out a single
        // order and execution.
        new TradeSummaryTest.Order("55=IBM 54=1 38=100 44=101 6008=8314 167=STK 6086=3").submit();
        new TradeSummaryTest.Order("55=IBM 54=2 38=50 44=103 6008=8314 167=STK").submit();
        new TradeSummaryTest.Order("55=MSFT 54=1 38=10 44=50 6008=272093 167=STK").submit();
        // Waits until both the executions and the order rows show all three orders, so the blotter
        // opens on complete data.
        GatewayLoopbackTest.waitFor(() -> session.getExecManager().getExecutions().size() == 3
                && session.getOrdersModel().getRowCount() == 3 ? true : null);
        // The listener ignores every message the locator sends; only the window it opens matters
        // here.
        SwingUtilities.invokeAndWait(() -> PageLocator.blotterLocator.execute(new SearchListener() {
            public void onMessage(int code) {
            }

            public void onMessage(String message) {
            }
        }));
        BlotterPage page = GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof BlotterPage && w.isShowing()) {
                    return (BlotterPage) w;
                }
            }
            return null;
        });
        BlotterPanel panel = find(page.getContentPane(), BlotterPanel.class, new ArrayList<BlotterPanel>()).get(0);
        JTable[] views = new JTable[3];
        for (JTable table : find(page.getContentPane(), JTable.class, new ArrayList<JTable>())) {
            // An orders view goes to slot 0 and a summary table to slot 2; any other table counts
            // as trades in slot 1, and a later table of the same kind replaces an earlier one.
            views[table instanceof TableLayoutView ? 0 : table instanceof ExecutionSummaryTable ? 2 : 1] = table;
        }
        // The summary can fill after the window shows; with one IBM row and one MSFT row it
        // reaches 2.
        GatewayLoopbackTest.waitFor(() -> views[2].getRowCount() == 2 ? true : null);
        assertEquals("3 3 2", views[0].getRowCount() + " " + views[1].getRowCount() + " " + views[2].getRowCount());
        // the summary's cells show as its columns render them
        SwingUtilities.invokeAndWait(() -> assertEquals("[IBM STK, MSFT STK]", java.util.stream.IntStream.range(0, 2)
                .mapToObj(row -> ((JLabel) views[2].prepareRenderer(views[2].getCellRenderer(row, 0), row, 0)).getText())
                .sorted().collect(java.util.stream.Collectors.toList()).toString()));

        // symbol, then side: the IBM buy alone
        assertEquals("2 2 1", enter(panel, 0, "ibm", views));
        SwingUtilities.invokeAndWait(() -> find(panel, JComboBox.class, new ArrayList<JComboBox>()).get(0).setSelectedItem(OrderSide.BUY));
        // The side choice counts only once Enter is pressed again: IBM and BUY together leave the
        // single IBM buy.
        assertEquals("1 1 1", enter(panel, 0, "IBM", views));
        // a key replaces the other filters: the order and execution of key 3
        assertEquals("1 1 1", enter(panel, 1, "3", views));
        // No order carries key 4, so every view goes empty.
        assertEquals("0 0 0", enter(panel, 1, "4", views));
        SwingUtilities.invokeAndWait(() -> find(panel, JButton.class, new ArrayList<JButton>()).get(0).doClick());
        // After the first button is clicked and an empty third field is entered, the counts are
        // back at 3 3 2.
        assertEquals("3 3 2", enter(panel, 2, "", views));
    }
}
