package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderContractDetails;
import jclient.OrderRow;
import jfix.DescriptionFormatter;
import jfix.FixOrderState;
import jutils.IntegerField;
import standin.BrokerStandIn;
import trader.action.rfq.RfqDialog;
import trader.common.quote.QuoteSource;

/**
 * A request for quote accepted in the quote source through its dialog places the quote
 * order; the stand-in quotes and fills it, and the submit chain enters the order at the price
 * PriceDataRequest gives: the stream's, or the snapshot's when the stream stays silent.
 */
public class RfqTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File prices = Files.createTempFile("prices", ".txt").toFile();
        // SPX gets LAST, BID and ASK lines; NDX has only an ASK line marked snapshot, whose 20.5
        // the silent-stream test expects as its entered price.
        Files.write(prices.toPath(), Arrays.asList("SPX LAST 12.5 OPT", "SPX BID 12.4 OPT", "SPX ASK 12.6 OPT",
                "NDX ASK 20.5 snapshot OPT", "SPRD LAST 1.5 BAG"));
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        // The conids here, 9001 for SPRD and 7001 for SPX, are the ones the tests later assert on
        // their orders and positions.
        Files.write(contracts.toPath(), Arrays.asList("9001 SPRD BAG - - - SMART USD - 0:0.01",
                "7001 SPX OPT 20270115 4000 C CBOE USD 100 0:0.05,3:0.1"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.streamPrices(prices.getPath());
        standIn.contracts(contracts.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        // The poll keeps running while the supplier returns null, so the ternary yields null
        // rather than false until three contracts are known.
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContracts().size() == 3 ? true : null);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /**
     * Returns the first contract with that symbol; if none matches, an AssertionError naming the
     * symbol fails the test.
     */
    private static ContractDetails contract(String symbol) {
        for (ContractDetails c : session.getContractManager().getContracts()) {
            if (c.getSymbol().equals(symbol)) {
                return c;
            }
        }
        throw new AssertionError(symbol);
    }

    /**
     * Returns the first showing window of the type. The isShowing check skips dialogs that an
     * earlier step hid, such as the RFQ dialog hidden after the refusal.
     */
    private static <T extends Window> T window(Class<T> type) throws Exception {
        return GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /**
     * Depth-first search that returns the first IntegerField in component order, or null if the
     * tree holds none. The dialog's quantity field is taken to be that first one.
     */
    private static IntegerField quantityField(java.awt.Container container) {
        for (java.awt.Component child : container.getComponents()) {
            IntegerField found = child instanceof IntegerField ? (IntegerField) child
                    : child instanceof java.awt.Container ? quantityField((java.awt.Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * invokeLater rather than invokeAndWait, so the test thread is not held while the button's
     * handler runs, for instance while a dialog it opens is showing.
     */
    private static void click(Window window, String text) {
        SwingUtilities.invokeLater(() -> GatewayLoopbackTest.find(window, text).doClick());
    }

    /** The ticker row's menu item Request Quote: the quote source it opens with the contract selected. */
    private static QuoteSource requestQuote(ContractDetails contract) throws Exception {
        jclient.RowModel rows = session.getTickerRows();
        // Waits until the ticker table has a row holding this exact contract instance; the
        // comparison is by identity, not equality.
        GatewayLoopbackTest.waitFor(() -> {
            for (int i = 0; i < rows.getRowCount(); i++) {
                if (rows.getRow(i).getContractDetails() == contract) {
                    return true;
                }
            }
            return null;
        });
        // Selection and the menu click run together on the event thread, so the Request Quote
        // action sees the contract's row selected.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < rows.getRowCount(); i++) {
                if (rows.getRow(i).getContractDetails() == contract) {
                    rows.getTable().setRowSelectionInterval(i, i);
                }
            }
            // The menu item is found by its text and clicked without the popup ever being shown.
            for (java.awt.Component item : rows.getTable().getComponentPopupMenu().getComponents()) {
                if (item instanceof javax.swing.JMenuItem && "Request Quote".equals(((javax.swing.JMenuItem) item).getText())) {
                    ((javax.swing.JMenuItem) item).doClick();
                }
            }
        });
        // The quote source is recognised as the first content-pane component of a showing JFrame.
        return GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JFrame && w.isShowing()
                        && ((javax.swing.JFrame) w).getContentPane().getComponent(0) instanceof QuoteSource) {
                    return (QuoteSource) ((javax.swing.JFrame) w).getContentPane().getComponent(0);
                }
            }
            return null;
        });
    }

    /** Accept on the contract's row, the quantity in the dialog, OK: the request for quote made. */
    private static OrderContractDetails accept(ContractDetails contract, String quantity) throws Exception {
        QuoteSource[] source = { requestQuote(contract) };
        Window frame = SwingUtilities.getWindowAncestor(source[0]);
        click(frame, "Accept RFQ");
        RfqDialog dialog = window(RfqDialog.class);
        SwingUtilities.invokeAndWait(() -> quantityField(dialog).setText(quantity));
        click(dialog, "OK");
        // Polls until the quote source's selected row holds an OrderContractDetails. A selected
        // row of -1 maps to null, so the poll keeps waiting.
        return GatewayLoopbackTest.waitFor(() -> {
            int row = source[0].getTable().getSelectedRow();
            OrderRow selected = row < 0 ? null : source[0].getTableModel().getRow(row);
            return selected != null && selected.getOrder() instanceof OrderContractDetails ? (OrderContractDetails) selected.getOrder() : null;
        });
    }

    @Test
    public void emptyQuantityIsRefusedThenTheQuoteOrderIsFilledAndTheOrderEnteredAtTheStreamsAsk() throws Exception {
        ContractDetails spx = contract("SPX");
        // Waiting for the stream's ask of 12.6 makes the entered order take the stream's price
        // rather than a snapshot.
        GatewayLoopbackTest.waitFor(() -> spx.getMarketData().getAsk() == 12.6 ? true : null);
        assertSame(DescriptionFormatter.OPTION, spx.getFormatter());
        QuoteSource source = requestQuote(spx);
        click(SwingUtilities.getWindowAncestor(source), "Accept RFQ");
        RfqDialog dialog = window(RfqDialog.class);
        // OK is clicked while the quantity field is still empty, which should raise a refusal
        // message.
        click(dialog, "OK");
        // The refusal is recognised as a showing JDialog whose content pane starts with a
        // JOptionPane.
        JDialog refusal = GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(refusal::dispose);
        // The RFQ dialog is still open after the refusal. Hiding it keeps the window lookup inside
        // accept from returning this old dialog.
        assertTrue(dialog.isShowing());
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));

        // the window's table is told when a request's status changes, up to its order's fill
        List<Object> statuses = new CopyOnWriteArrayList<Object>();
        // Records column 2 of each changed row. An event whose last row is past the end, such as
        // Integer.MAX_VALUE for a whole-table change, records "" instead.
        source.getTableModel().addTableModelListener(e -> statuses.add(e.getLastRow() < source.getTableModel().getRowCount()
                ? source.getTableModel().getValueAt(e.getLastRow(), 2) : ""));
        OrderContractDetails rfq = accept(spx, "3");
        // Quantity 3 typed in the dialog and the stream's ask of 12.6 make up the expected status
        // text.
        GatewayLoopbackTest.waitFor(() -> statuses.contains("BUY 3 at 12.6 FILLED") ? true : null);
        assertSame(FixOrderState.FILLED, rfq.getQuoteOrder().getState());
        assertEquals(jibtypes.OrderType.QUOTE, rfq.getQuoteOrder().getOrderType());
        assertEquals(12.6, rfq.getEnteredOrder().getPrice(), 0);
        assertEquals(3, rfq.getEnteredOrder().getQuantity());
        assertFalse(rfq.isActive());
        // SPX's definition, asked when its prices first came, names its conid: the fill reaches the what-if replay under it
        assertEquals(7001, rfq.getConid());
        // The fill must show up as a position of 3 under conid 7001 in the current portfolio.
        GatewayLoopbackTest.waitFor(() -> portfolio2.PortfolioManager.getInstance().getCurrent().getPosition(7001) != null ? true : null);
        assertEquals(3, portfolio2.PortfolioManager.getInstance().getCurrent().getPosition(7001).getSize(), 0);
    }

    @Test
    public void aSilentStreamPricesTheOrderFromTheSnapshot() throws Exception {
        // NDX has no streamed price, only the snapshot ask of 20.5.
        OrderContractDetails rfq = accept(contract("NDX"), "2");
        GatewayLoopbackTest.waitFor(() -> rfq.getEnteredOrder() != null && rfq.getEnteredOrder().isStarted() ? true : null);
        assertEquals(20.5, rfq.getEnteredOrder().getPrice(), 0);
    }

    @Test
    public void cancelEndsAnUnansweredRequestAndRemovesItsRow() throws Exception {
        // QQQ appears in neither file. Its security type is set to option before the request is
        // accepted.
        ContractDetails qqq = session.getContractManager().getContract("QQQ", null);
        qqq.setSecType(DescriptionFormatter.OPTION);
        OrderContractDetails rfq = accept(qqq, "1");
        // The quote order finishes while the request itself stays active, as the assertion after
        // opening the quote source checks.
        GatewayLoopbackTest.waitFor(() -> rfq.getQuoteOrder() != null && rfq.getQuoteOrder().isDone() ? true : null);
        QuoteSource source = QuoteSource.open(null);
        assertTrue(rfq.isActive());
        // invokeAndWait makes sure the cancel has been handled before the assertions run.
        SwingUtilities.invokeAndWait(() -> GatewayLoopbackTest.find(source, "Cancel RFQ").doClick());
        assertTrue(rfq.isCancelled());
        // A findRow result of -1 means no row still refers to the request.
        assertEquals(-1, source.getTable().findRow(row -> row.getOrder() == rfq));
    }

    @Test
    public void aBagIsQuotedOnTheBagContractTheServerResolves() throws Exception {
        OrderContractDetails rfq = accept(contract("SPRD"), "4");
        assertEquals(9001, rfq.getConid());
        GatewayLoopbackTest.waitFor(() -> rfq.getEnteredOrder() != null && rfq.getEnteredOrder().isStarted() ? true : null);
        // 1.5 is SPRD's only price line, a LAST.
        assertEquals(1.5, rfq.getEnteredOrder().getPrice(), 0);
        // the order names the bag's conid, so its fill reaches the what-if replay
        GatewayLoopbackTest.waitFor(() -> portfolio2.PortfolioManager.getInstance().getCurrent().getPosition(9001) != null ? true : null);
        // The size of 4 is the quantity typed into the dialog for the bag.
        assertEquals(4, portfolio2.PortfolioManager.getInstance().getCurrent().getPosition(9001).getSize(), 0);
    }
}
