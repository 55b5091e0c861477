package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import elrelin.FilterColumns;
import elrelin.FilterPanel;
import elrelin.RowItem;
import feature.company.fundamentals.logic.FundamentalsController;
import feature.company.fundamentals.logic.FundamentalsPage;
import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderCreator;
import jclient.OrderInfo;
import jclient.OrderRow;
import jclient.page.PageFactory;
import standin.BrokerStandIn;
import talrenex.ExecGroup;
import talrenex.ExecutionSummaryTable;
import trader.order.OrderSource;

/**
 * "fnd" opens the fundamentals window over the stand-in's contracts, grouped by security type, its lists and tables showing rows;
 * down two levels, then back and forward return to each; the config page groups by exchange; the
 * order filter narrows the window's orders table to the contract shown; the contract-choice dialog, within the screen, filters its symbol's contracts by column.
 */
public class FundamentalsTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File prices = Files.createTempFile("prices", ".txt").toFile();
        // The last word of each row is a security type; the test later expects IBM and MSFT under
        // the STK group and ES under FUT.
        Files.write(prices.toPath(), Arrays.asList("IBM LAST 101.5 STK", "ES LAST 4500 FUT", "MSFT LAST 300 STK"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.streamPrices(prices.getPath());
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        // One IBM stock and three IBM options; two options share the expiry 20270115 with strikes
        // 100 and 110, which the contract-choice dialog check narrows to at the end.
        Files.write(contracts.toPath(), Arrays.asList("9000 IBM STK - - - SMART USD 1 0:0.01", "9001 IBM OPT 20270115 100 C CBOE USD 100 0:0.05",
                "9002 IBM OPT 20270115 110 C CBOE USD 100 0:0.05", "9003 IBM OPT 20270219 120 C CBOE USD 100 0:0.05"));
        standIn.contracts(contracts.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        // Tests loop over getContracts, so they must not start before all three contracts have
        // arrived.
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContracts().size() == 3 ? true : null);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /**
     * Collects JLists depth-first in component order and does not look inside a JList; the test
     * takes the first list found as the groups list and the second as the contracts list.
     */
    @SuppressWarnings("unchecked")
    private static List<JList<Object>> lists(Container container, List<JList<Object>> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof JList) {
                found.add((JList<Object>) child);
            } else if (child instanceof Container) {
                lists((Container) child, found);
            }
        }
        return found;
    }

    /**
     * Returns the first ExecutionSummaryTable met depth-first, or null when the tree holds none.
     */
    private static ExecutionSummaryTable summary(Container container) {
        for (Component child : container.getComponents()) {
            ExecutionSummaryTable found = child instanceof ExecutionSummaryTable ? (ExecutionSummaryTable) child
                    : child instanceof Container ? summary((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the first word of each item with commas and marks the selected item with a star,
     * compared by identity; for example, items "IBM …" and "MSFT …" with MSFT selected give
     * "IBM,*MSFT". The one-element array carries the text out of the lambda.
     */
    private static String shown(JList<Object> list) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Object item = list.getModel().getElementAt(i);
                items.add((item == list.getSelectedValue() ? "*" : "") + String.valueOf(item).split(" ")[0]);
            }
            text[0] = String.join(",", items);
        });
        return text[0];
    }

    /**
     * Changes the selection on the event thread and returns only after that call has run.
     */
    private static void choose(JList<Object> list, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
    }

    /**
     * Finds the button by its text and clicks it on the event thread; a missing button ends in an
     * exception inside invokeAndWait.
     */
    private static void click(Container container, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> GatewayLoopbackTest.find(container, text).doClick());
    }

    @Test
    public void levelsBackAndForwardConfigAndOrderFilter() throws Exception {
        // Places a 10-lot FUNDAMENTALS order for every contract except ES, so two orders (IBM and
        // MSFT) go out; the wait below counts them.
        for (ContractDetails contract : session.getContractManager().getContracts()) {
            if (!contract.getSymbol().equals("ES")) {
                OrderCreator order = new OrderCreator(OrderSource.FUNDAMENTALS);
                order.setQuantity(10);
                session.getOrderManager().placeOrder(contract, order);
            }
        }
        GatewayLoopbackTest.waitFor(() -> session.getOrdersModel().getRowCount() == 2 ? true : null);
        SwingUtilities.invokeAndWait(() -> {
            session.getMainFrame().getSearchField().setText("fnd");
            session.getMainFrame().getSearchField().postActionEvent();
        });
        FundamentalsPage page = (FundamentalsPage) ((PageFactory) session.getFactoryRegistry().lookup(FundamentalsPage.class)).getPage();
        assertTrue(page.isShowing());
        FundamentalsController controller = page.getController();
        // This must follow the page opening: the lists exist only once the page is built.
        List<JList<Object>> lists = lists(page.getContentPane(), new ArrayList<JList<Object>>());
        JList<Object> groups = lists.get(0);
        JList<Object> contracts = lists.get(1);
        // Filling the contracts list can lag behind the page being shown, so this line polls until
        // IBM is listed and selected.
        GatewayLoopbackTest.waitFor(() -> shown(contracts).equals("*IBM,MSFT") ? true : null);
        assertEquals("*STK,FUT", shown(groups));
        SwingUtilities.invokeAndWait(() -> {
            // the window opens with room for a list's eight rows in each list, the orders and the summary
            assertTrue(groups.getParent().getHeight() >= 8 * groups.getCellBounds(0, 0).height);
            for (javax.swing.JTable table : new javax.swing.JTable[] {controller.getPanel().getTable(), summary(page.getContentPane())}) {
                assertTrue(table.getParent().getHeight() >= 8 * table.getRowHeight());
            }
        });

        // Four selections build the history that Back and Forward replay: FUT/ES, then STK/IBM,
        // then MSFT.
        choose(groups, 1);
        assertEquals("*ES", shown(contracts));
        choose(groups, 0);
        choose(contracts, 1);
        assertEquals("IBM,*MSFT", shown(contracts));
        // The order filter passes only orders for the contract now shown.
        assertTrue(controller.getOrderFilter().accepts(new OrderInfo("MSFT")));
        assertFalse(controller.getOrderFilter().accepts(new OrderInfo("IBM")));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, controller.getTableModel().getRowCount());
            // The orders row is read by field 55, which the test treats as the symbol.
            assertEquals("MSFT", ((OrderRow) controller.getTableModel().getRowAt(0)).get(55));
        });

        // The first Back restores IBM with its order. The second restores FUT/ES with an empty
        // orders table, since no order was placed for ES.
        click(page, "Back");
        assertEquals("*IBM,MSFT", shown(contracts));
        assertEquals("IBM", ((OrderRow) controller.getTableModel().getRowAt(0)).get(55));
        click(page, "Back");
        assertEquals("STK,*FUT", shown(groups));
        assertEquals("*ES", shown(contracts));
        assertEquals(0, controller.getTableModel().getRowCount());
        click(page, "Forward");
        assertEquals("*STK,FUT", shown(groups));
        SwingUtilities.invokeAndWait(() -> {
            // the window opens with room for a list's eight rows in each list, the orders and the summary
            assertTrue(groups.getParent().getHeight() >= 8 * groups.getCellBounds(0, 0).height);
            for (javax.swing.JTable table : new javax.swing.JTable[] {controller.getPanel().getTable(), summary(page.getContentPane())}) {
                assertTrue(table.getParent().getHeight() >= 8 * table.getRowHeight());
            }
        });
        assertEquals("*IBM,MSFT", shown(contracts));
        click(page, "Forward");
        assertEquals("IBM,*MSFT", shown(contracts));
        // After two Forwards the end of the history is reached, so Forward is disabled.
        assertFalse(GatewayLoopbackTest.find(page, "Forward").isEnabled());

        click(page, "Back");
        // Choosing a group after Back starts a new path.
        choose(groups, 1);
        assertFalse("a new path drops the forward history", GatewayLoopbackTest.find(page, "Forward").isEnabled());

        click(page, "Config");
        // Polls the open windows for a showing dialog that holds the "Group by exchange" button.
        JDialog config = GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && GatewayLoopbackTest.find(w, "Group by exchange") != null) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        click(config, "Group by exchange");
        // Once grouped by exchange, a single SMART group holds all three contracts, in the order
        // IBM, ES, MSFT.
        GatewayLoopbackTest.waitFor(() -> shown(groups).equals("*SMART") ? true : null);
        assertEquals("*IBM,ES,MSFT", shown(contracts));
        SwingUtilities.invokeAndWait(config::dispose);

        // the window's trades are the executions of its own orders (their text FUNDAMENTALS), not those of an RFQ
        ExecutionSummaryTable trades = summary(page.getContentPane());
        ContractDetails es = session.getContractManager().getContracts().stream().filter(c -> c.getSymbol().equals("ES")).findFirst().get();
        // Both orders go to ES at 4500: the RFQ one for 5 lots and the FUNDAMENTALS one for 3, so
        // the total tells them apart.
        for (OrderSource source : new OrderSource[] {OrderSource.RFQ, OrderSource.FUNDAMENTALS}) {
            OrderCreator order = new OrderCreator(source);
            order.setQuantity(source == OrderSource.RFQ ? 5 : 3);
            order.setPrice(4500);
            session.getOrderManager().placeOrder(es, order);
        }
        // Four executions: IBM's and MSFT's 10-lot orders from earlier, plus the two ES orders.
        GatewayLoopbackTest.waitFor(() -> session.getExecManager().getExecutions().size() == 4 ? true : null);
        // the session holds an execution before its listeners are told (on the event thread): wait till the trades have more than IBM's and MSFT's
        double[] bought = new double[1];
        // Sums side A's quantity over all summary rows on the event thread, resetting the sum on
        // each poll. It passes once the sum exceeds the 20 from IBM and MSFT.
        GatewayLoopbackTest.waitFor(() -> {
            SwingUtilities.invokeAndWait(() -> {
                bought[0] = 0;
                for (int i = 0; i < trades.getSummaryModel().getRowCount(); i++) {
                    bought[0] += ((ExecGroup) trades.getSummaryModel().getRowItem(i)).getQtySideA();
                }
            });
            return bought[0] > 20 ? true : null;
        });
        assertEquals("IBM 10, MSFT 10 and ES 3, not the RFQ's 5", 23.0, bought[0], 0);

        // the contract-choice dialog shows the shown contract's contracts, narrowed column by column
        click(page, "Contracts");
        // Finds the showing dialog whose content pane's first component is a FilterPanel.
        FilterPanel filter = GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof FilterPanel) {
                    return (FilterPanel) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return null;
        });
        // it fits the screen, Clear at its foot, and its down arrow scrolls the rows to the last
        javax.swing.AbstractButton down = (javax.swing.AbstractButton) ((Container) ((java.awt.BorderLayout) ((Container) filter.getComponent(0)).getLayout())
                .getLayoutComponent("South")).getComponent(1);
        // its bounds settle first: with no window manager, the X server's late notice of its packed size makes it that tall again for a moment after it is bounded
        new java.awt.Robot().waitForIdle();
        // The dialog must lie inside its screen's bounds, and the Clear button must be showing and
        // lie wholly inside the dialog.
        SwingUtilities.invokeAndWait(() -> {
            Window dialog = SwingUtilities.getWindowAncestor(filter);
            javax.swing.AbstractButton clear = filter.getClearButton();
            assertTrue(dialog.getGraphicsConfiguration().getBounds().contains(dialog.getBounds()));
            assertTrue(clear.isShowing() && dialog.getBounds().contains(new java.awt.Rectangle(clear.getLocationOnScreen(), clear.getSize())));
        });
        // Clicks down at most nine times, stopping as soon as the TRADING_CLASS row's list has a
        // visible area; the arrow must stay showing before each click.
        for (int i = 0; i < 9 && row(filter, FilterColumns.TRADING_CLASS).getList().getVisibleRect().isEmpty(); i++) {
            assertTrue(down.isShowing());
            SwingUtilities.invokeAndWait(down::doClick);
        }
        assertFalse(row(filter, FilterColumns.TRADING_CLASS).getList().getVisibleRect().isEmpty());
        // the stock comes first; its options still give the expiry, strike and right rows
        assertEquals(4, filter.getModel().getMatches().size());
        // Choosing the expiry 20270115 leaves the options with strikes 100 and 110, so two strikes
        // and two matches remain.
        SwingUtilities.invokeAndWait(() -> row(filter, FilterColumns.EXPIRY).getList().setSelectedValue("20270115", false));
        assertEquals(2, row(filter, FilterColumns.STRIKE).getList().getModel().getSize());
        assertEquals(2, filter.getModel().getMatches().size());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(filter).dispose());
    }

    /**
     * Linear search for the filter row bound to the given column; returns null when no row has it.
     */
    private static RowItem row(FilterPanel filter, FilterColumns column) {
        for (Object row : filter.getFilter().getRows()) {
            if (((RowItem) row).getColumn() == column) {
                return (RowItem) row;
            }
        }
        return null;
    }
}
