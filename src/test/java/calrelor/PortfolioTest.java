package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jalrotor.AccountPage;
import jalrotor.AccountType;
import jalrotor.portfolio.PortfolioView;
import jtable.basic.Hub;
import jclient.ClientSession;
import portfolio.PortfolioPage;
import portfolio2.ControlFlags;
import standin.BrokerStandIn;

/**
 * The account's positions, which the stand-in computes from its fills and prices, in the account portfolio
 * table; amounts of another currency in the base currency, by the rate the stand-in gives, or as they are without one.
 * Then the row popup's Portfolio Page item opens the Portfolio page over the same positions.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortfolioTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        Files.write(contracts.toPath(), Arrays.asList(
                "8314 IBM STK - - - NYSE USD - 0:0.01",
                "14204 SIE STK - - - IBIS EUR - 0:0.01",
                "7203 TM STK - - - TSEJ JPY - 0:1"));
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM LAST 110 STK 8314", "SIE LAST 50 STK 14204", "TM LAST 2000 STK 7203", "EUR.USD LAST 1.1 CASH"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    private static ControlFlags holding(int conid) {
        return AccountType.PRIMARY.getPortfolioSource().getHoldings().stream()
                .filter(h -> h.getContractId() == conid).findFirst().orElse(null);
    }

    private static <T> T onEventThread(Callable<T> read) throws Exception {
        AtomicReference<T> value = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                value.set(read.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return value.get();
    }

    /** The column whose header shows the title. */
    private static int column(Hub table, String title) {
        int col = 0;
        while (!title.equals(table.getColumnModel().getColumn(col).getHeaderValue())) {
            col++;
        }
        return col;
    }

    private static String text(Hub table, int row, int col) {
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
    }

    /** The text of the cell of the contract's row and the titled column, and its tooltip. */
    static String cell(Hub table, String contract, String title) {
        int col = column(table, title);
        for (int row = 0; row < table.getRowCount(); row++) {
            if (text(table, row, column(table, "Contract")).equals(contract)) {
                Rectangle r = table.getCellRect(row, col, true);
                return text(table, row, col) + " | "
                        + table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 1, r.y + 1, 0, false));
            }
        }
        return null;
    }

    @Test
    public void p1_positionsOfTwoContractsWithMarketValueAndPnlFromTheStandInsPrices() throws Exception {
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=100 44=100").submit();
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=2 38=40 44=105").submit();
        new TradeSummaryTest.Order("55=SIE 6008=14204 167=STK 15=EUR 54=1 38=10 44=45").submit();
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(7203));
        new TradeSummaryTest.Order("55=TM 6008=7203 167=STK 15=JPY 54=1 38=100 44=1900").submit();
        // a contract the server does not define
        new TradeSummaryTest.Order("55=XYZ 6008=9999 167=STK 15=USD 54=1 38=5 44=10").submit();
        GatewayLoopbackTest.waitFor(() -> holding(8314) != null && holding(8314).getSize() == 60
                && holding(14204) != null && holding(7203) != null && holding(9999) != null ? true : null);
        // the account page, typed in the main frame, shows both in its portfolio table, the EUR amounts in USD too
        SwingUtilities.invokeAndWait(() -> {
            session.getMainFrame().getSearchField().setText("account");
            session.getMainFrame().getSearchField().postActionEvent();
        });
        AccountPage page = session.getFactoryRegistry().getAccountPage();
        assertTrue(page.isShowing());
        PortfolioView view = page.getPortfolioView();
        Hub table = view.getTable();
        GatewayLoopbackTest.waitFor(() -> String.valueOf(onEventThread(() -> cell(table, "SIE", "Market Price"))).startsWith("55.00") ? true : null);
        assertEquals("6,600.00 | null", onEventThread(() -> cell(table, "IBM", "Market Value")));
        assertEquals("600.00 | null", onEventThread(() -> cell(table, "IBM", "Unrealized P&L")));
        assertEquals("200.00 | null", onEventThread(() -> cell(table, "IBM", "Realized P&L")));
        assertEquals("60 | null", onEventThread(() -> cell(table, "IBM", "Position")));
        assertEquals("550.00 (500.00) | Market Value in USD", onEventThread(() -> cell(table, "SIE", "Market Value")));
        assertEquals("55.00 (50.00) | Market Price in USD", onEventThread(() -> cell(table, "SIE", "Market Price")));
        // SIE's contract, made by its fill before its prices came, has its definition's exchange
        assertEquals("IBIS | null", onEventThread(() -> cell(table, "SIE", "Exchange")));
        // no rate of JPY: its amounts show as they are, with no tooltip
        assertEquals("200,000.00 | null", onEventThread(() -> cell(table, "TM", "Market Value")));
        // without its details, its prices show nothing
        assertEquals(" | null", onEventThread(() -> cell(table, "XYZ", "Market Price")));
        // TM's row has the contract its prices named before the fill, whose definition the session asked for when they came
        assertEquals(1.0, GatewayLoopbackTest.waitFor(() -> holding(7203).getContractDetails().getMarketRules().getRule()).getIncrement(2000), 0);

        // the row's popup menu marks it to be liquidated last
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = table.getCellRect(0, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3));
            for (Component item : view.getMenu().getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("Set Last to Liquidate")) {
                    ((JMenuItem) item).doClick();
                }
            }
            view.getMenu().setVisible(false);
        });
        assertEquals("Yes | null", onEventThread(() -> cell(table, text(table, 0, 0), "Last to Liquidate")));
    }

    @Test
    public void p2_thePortfolioPageItemOpensThePortfolioPageOverThePositions() throws Exception {
        PortfolioView view = session.getFactoryRegistry().getAccountPage().getPortfolioView();
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = view.getTable().getCellRect(0, 0, true);
            view.getTable().dispatchEvent(new MouseEvent(view.getTable(), MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3));
            for (Component item : view.getMenu().getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("Portfolio Page")) {
                    ((JMenuItem) item).doClick();
                }
            }
            view.getMenu().setVisible(false);
        });
        PortfolioPage page = (PortfolioPage) ((jclient.page.PageFactory) session.getFactoryRegistry().lookup(PortfolioPage.class)).getPage();
        assertTrue(page.isShowing());
        Hub table = page.getPanel().getPortfolioView().getTable();
        GatewayLoopbackTest.waitFor(() -> String.valueOf(onEventThread(() -> cell(table, "IBM", "Market Value"))).startsWith("6,600.00") ? true : null);
        assertEquals("60 | null", onEventThread(() -> cell(table, "IBM", "Position")));
        assertEquals("550.00 (500.00) | Market Value in USD", onEventThread(() -> cell(table, "SIE", "Market Value")));
        // its pane shows all its rows
        assertTrue(onEventThread(() -> table.getParent().getHeight() >= table.getPreferredSize().height));
        // under it, a row of each of the session's orders, one more for an order filled now
        JList<?> orders = (JList<?>) ((JScrollPane) ((JSplitPane) page.getPanel().getComponent(1)).getBottomComponent()).getViewport().getView();
        assertEquals("1 BUY 100 IBM @ 100 FILLED", onEventThread(() -> orders.getModel().getElementAt(0)));
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=2 38=10 44=110").submit();
        assertEquals("6 SELL 10 IBM @ 110 FILLED", GatewayLoopbackTest.waitFor(() -> onEventThread(() -> orders.getModel().getSize() == 6 ? orders.getModel().getElementAt(5) : null)));
    }
}
