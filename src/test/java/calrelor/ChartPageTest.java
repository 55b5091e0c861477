package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cybezo.ChartWindow;
import cybezo.data.cache.GraphCache;
import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.RowModel;
import jclient.TickerRow;
import jclient.login.ClientContext;
import jclient.login.Login;
import jfix.FixFields;
import jsetting.chart.TwsChartSettings;
import jsetting.chart.TwsGraphSettings;
import mivalia.XmlParser;
import solleza.xml.ListOfQueries;
import solleza.xml.PortfolioSnapshot;
import solleza.xml.Query;
import solleza.xml.QueryBuilder;
import solleza.xml.QueryListXml;
import solleza.data.HighLowDataSeries;
import standin.BrokerStandIn;

/** The "chart" key opens the chart of the selected ticker row, drawn from the stand-in's history answer and held in the chart cache. */
public class ChartPageTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File prices = Files.createTempFile("chartprices", ".txt").toFile();
        // IBM has four LAST lines (100, 101, 99.5, 100.5) and one BID line, and MSFT has two LAST
        // lines; the chart test's open, close, high, low and volume are all worked from these
        // lines.
        Files.write(prices.toPath(), Arrays.asList("MSFT LAST 300.00", "IBM LAST 100.00", "IBM LAST 101.00",
                "IBM LAST 99.50", "MSFT LAST 301.00", "IBM LAST 100.50", "IBM BID 100.40"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        // waitFor keeps polling until the lambda gives a non-null value, so setup blocks until the
        // MSFT and IBM rows exist, which typeChart needs in order to find a row to select.
        GatewayLoopbackTest.waitFor(() -> session.getTickerRows().getRowCount() >= 2 ? session : null);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /** Selects the symbol's ticker row and types "chart" in the main frame's search field. */
    private static void typeChart(String symbol) {
        RowModel rows = session.getTickerRows();
        for (int i = 0; i < rows.getRowCount(); i++) {
            if (symbol.equals(rows.getRow(i).getContractDetails().getSymbol())) {
                rows.getTable().setRowSelectionInterval(i, i);
            }
        }
        session.getMainFrame().getSearchField().setText("chart");
        // Posting the action event runs the search field's command for the text just set, as
        // pressing Enter would.
        session.getMainFrame().getSearchField().postActionEvent();
    }

    private static ChartWindow openChart(String symbol) throws Exception {
        return openChart(symbol, null);
    }

    private static ChartWindow openChart(String symbol, Window opened) throws Exception {
        // invokeAndWait only waits for the key to be handled; the chart is drawn later, so drawn
        // polls for it.
        SwingUtilities.invokeAndWait(() -> typeChart(symbol));
        return drawn(symbol, opened);
    }

    /** The symbol's chart, other than the one opened before, once drawn. */
    private static ChartWindow drawn(String symbol, Window opened) throws Exception {
        return GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The title must start with the symbol followed by a space, so "IBM" does not
                // match a longer symbol that begins with it. Passing the earlier window as opened
                // lets a second page of the same symbol be told apart from the first.
                if (w instanceof ChartWindow && w != opened && w.isShowing() && ((ChartWindow) w).getTitle().startsWith(symbol + " ")
                        && ((ChartWindow) w).isDrawn()) {
                    return (ChartWindow) w;
                }
            }
            return null;
        });
    }

    private static void close(ChartWindow window) throws Exception {
        SwingUtilities.invokeAndWait(window::dispose);
        // Without this second pass, the cache's reference count could still include the disposed
        // window when the caller asserts on it.
        SwingUtilities.invokeAndWait(() -> { }); // after the window-closed event
    }

    @Test
    public void chartsAreDrawnFromTheHistoryAnswerAndHeldInTheCache() throws Exception {
        GraphCache cache = session.getCharts().getCache();
        ChartWindow ibm = openChart("IBM");
        // the stand-in's bars: IBM's LAST prices 100, 101, 99.5, 100.5, in one-minute bars
        HighLowDataSeries bars = ibm.getBars();
        // high starts at 0 and low at Double.MAX_VALUE, so the first bar replaces both.
        double high = 0, low = Double.MAX_VALUE, volume = 0;
        for (int i = 0; i < bars.getCount(); i++) {
            high = Math.max(high, bars.getHigh(i));
            low = Math.min(low, bars.getLow(i));
            volume += bars.getVolume(i);
        }
        assertEquals(100.0, bars.getOpen(0), 0);
        assertEquals(100.5, bars.getClose(bars.getCount() - 1), 0);
        assertEquals(101.0, high, 0);
        assertEquals(99.5, low, 0);
        // A volume of 4 is one per IBM LAST line; the BID line adds nothing.
        assertEquals(4, volume, 0);
        // The Williams %R series has one point for each bar.
        assertEquals(bars.getCount(), ibm.getWilliamsR().getCount());

        // Two contracts, two entries; a second IBM page shares its entry
        ChartWindow msft = openChart("MSFT");
        assertEquals(301.0, msft.getBars().getClose(msft.getBars().getCount() - 1), 0);
        ChartWindow ibm2 = openChart("IBM", ibm);
        // The second IBM page is handed the same series object, and both pages hold the one cache
        // entry keyed by the contract's settings, so its count is 2.
        assertSame(bars, ibm2.getBars());
        assertEquals(2, cache.getEntry(ibm.getSettings()).getRefCount());
        close(ibm);
        // One page still refers to the entry, so it stays.
        assertNotNull(cache.getEntry(ibm.getSettings()));
        close(ibm2);
        // With its last page closed, the entry is dropped, while MSFT's is untouched until its own
        // window closes.
        assertNull(cache.getEntry(ibm.getSettings()));
        assertNotNull(cache.getEntry(msft.getSettings()));
        close(msft);
        assertNull(cache.getEntry(msft.getSettings()));
    }

    /** The history query of a SMART contract, as the FIX message carries it, reads back with the same fields. */
    @Test
    public void aQueryListReadsBackFromItsFixMessage() throws Exception {
        TwsGraphSettings ibm = new TwsGraphSettings("IBM", "STK", "SMART", "NYSE", "5 mins", "2 D", "DU1");
        QueryBuilder builder = new QueryBuilder(0);
        Vector queries = builder.buildQueries(builder.buildRequest(ibm, "IBM", 7), ibm, new TwsChartSettings(null, false),
                null, null, false, 0, 0, PortfolioSnapshot.NONE, true);
        StringBuffer fix = new StringBuffer();
        // The query list is written as a FIX message, then rebuilt from those fields and read as
        // XML, so each assertion checks the full round trip.
        new QueryListXml(queries, 'W').encode(fix);
        String xml = new QueryListXml(new FixFields(fix.toString())).getXmlText();
        Query query = (Query) ((ListOfQueries) XmlParser.read(xml, ListOfQueries.class)).get(0);
        assertEquals("HISTORY:7", query.getId());
        // The contract's SMART exchange reads back as BEST, while NYSE stays its primary exchange.
        assertEquals("BEST", query.getExchange());
        assertEquals("NYSE", query.getPrimaryExchange());
        assertEquals("5 mins", query.getBarSize());
        assertEquals("2 D", query.getDuration());
        assertEquals(((Query) queries.get(0)).getEndDate(), query.getEndDate());
        assertEquals("TRADES", query.getDataType());
        assertTrue(xml.contains("<source>API</source>"));
    }

    @Test
    public void anUnknownSymbolShowsAnEmptyChart() throws Exception {
        SwingUtilities.invokeAndWait(() -> session.getTickerRows().add(new TickerRow(0, true, new ContractDetails(session, "XYZ", "SMART"))));
        ChartWindow xyz = openChart("XYZ");
        assertEquals(0, xyz.getBars().getCount());
        close(xyz);
    }

    /** A demo account's chart starts today: the stand-in answers no earlier bars, and the user is told. */
    @Test
    public void aDemoAccountsChartStartsNow() throws Exception {
        Login login = ((GatewayContext) ClientContext.current()).data().getLogin();
        String account = login.getAccount();
        login.setAccount(account, Login.DEMO_ACCOUNT);
        try {
            // invokeLater, not invokeAndWait, leaves the test thread free to find and dismiss the
            // warning even if it is shown modally while the key is handled.
            SwingUtilities.invokeLater(() -> typeChart("IBM"));
            JDialog warning = GatewayLoopbackTest.waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "Warning".equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            // The dialog's first content component is the JOptionPane whose message is checked.
            assertTrue(((JOptionPane) warning.getContentPane().getComponent(0)).getMessage().toString().contains("demo"));
            SwingUtilities.invokeAndWait(warning::dispose);
            ChartWindow ibm = drawn("IBM", null);
            // The bars stay readable after the window is disposed.
            close(ibm);
            // the query starts today (QueryBuilder sets its start to DemoSession.now().format()): no bar is older
            long today = jutils.DateUtil.parse(jutils.DateUtil.todayText()).getTimeInMillis();
            for (int i = 0; i < ibm.getBars().getCount(); i++) {
                assertTrue(ibm.getBars().getTimestamp(i) >= today);
            }
        } finally {
            // The finally block restores the account so that later tests do not run as a demo
            // account.
            login.setAccount(account, 1);
        }
    }
}
