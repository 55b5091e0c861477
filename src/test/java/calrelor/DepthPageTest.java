package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jbook.MarketDepthPage;
import jclient.ClientSession;
import jclient.RowModel;
import jclient.page.PageFactory;
import jtscomponents.ActionButton;
import standin.BrokerStandIn;

/** "depth" opens the depth page: the selected contract's exchange strip and totals, from the stand-in's depth. */
public class DepthPageTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM BID 100.1 STK 8314", "IBM BID 100.0 @ISLAND", "IBM ASK 100.4 @ISLAND",
                "IBM BID 100.2 @ARCA", "IBM ASK 100.5 @ARCA"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    private static String onEventThread(java.util.concurrent.Callable<String> read) throws Exception {
        AtomicReference<String> text = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                text.set(read.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return text.get();
    }

    private static void buttons(Container c, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof ActionButton && child.isEnabled()) {
                texts.add(((ActionButton) child).getText());
            } else if (child instanceof Container) {
                buttons((Container) child, texts);
            }
        }
    }

    @Test
    public void depthShowsTheExchangeStripAndTotalsOfTheSelectedContract() throws Exception {
        RowModel ticker = session.getTickerRows();
        GatewayLoopbackTest.waitFor(() -> ticker.getRowCount() > 0 ? true : null);
        SwingUtilities.invokeAndWait(() -> {
            ticker.getTable().setRowSelectionInterval(0, 0);
            session.getMainFrame().getSearchField().setText("depth");
            session.getMainFrame().getSearchField().postActionEvent();
        });
        MarketDepthPage page = (MarketDepthPage) ((PageFactory) session.getFactoryRegistry().lookup(MarketDepthPage.class)).getPage();
        assertTrue(page.isShowing());
        GatewayLoopbackTest.waitFor(() -> onEventThread(() -> page.getContainer().getDepthText())
                .equals("ARCA 100.2/100.5\nISLAND 100.0/100.4\nTotal 100.2/100.4\n") ? true : null);
        String strip = onEventThread(() -> {
            List<String> texts = new ArrayList<String>();
            buttons(page.getContainer().getDepthPanel(), texts);
            return texts.toString() + page.getContainer().getDepthPanel().isShowing();
        });
        assertEquals("[ISLAND, ARCA, Total]true", strip);
    }

    /** An option of the underlying's symbol, both SMART and priced on ARCA, keeps its own ARCA entry. */
    @Test
    public void anOptionAndItsUnderlyingKeepTheirOwnExchangeEntries() throws Exception {
        // after the stream's first row, so that IBM's stays the first whichever test runs first
        GatewayLoopbackTest.waitFor(() -> session.getTickerRows().getRowCount() > 0 ? true : null);
        String[][] bids = { { "9001", "STK", "50.0" }, { "9002", "OPT", "2.5" } };
        for (String[] bid : bids) {
            session.processMessage("55=XYZ\u0001207=SMART\u0001167=" + bid[1] + "\u00016008=" + bid[0] + "\u0001269=LAST\u0001270=1\u0001");
            session.processMessage("55=XYZ\u0001207=ARCA\u00016008=" + bid[0] + "\u0001269=BID\u0001270=" + bid[2] + "\u0001");
        }
        jclient.ContractManager contracts = session.getContractManager();
        for (String[] bid : bids) {
            jclient.ContractDetails entry = contracts.getExchangeContract(contracts.getContract(Integer.parseInt(bid[0])), "ARCA");
            assertEquals(Double.parseDouble(bid[2]), entry.getMarketData().getBid(), 0);
        }
    }

    /** Collapsing and expanding the depth tab asks the depth again, in place of the requests before. */
    @Test
    public void expandingTheDepthTabAgainKeepsOneRequestAnEntry() throws Exception {
        RowModel ticker = session.getTickerRows();
        GatewayLoopbackTest.waitFor(() -> ticker.getRowCount() > 0 ? true : null);
        SwingUtilities.invokeAndWait(() -> ticker.getTable().setRowSelectionInterval(0, 0));
        MarketDepthPage page = (MarketDepthPage) ((PageFactory) session.getFactoryRegistry().lookup(MarketDepthPage.class)).getPage();
        GatewayLoopbackTest.waitFor(() -> onEventThread(() -> page.getContainer().getDepthText()).startsWith("ARCA") ? true : null);
        jclient.ContractDetails island = session.getContractManager().getExchangeContract(session.getContractManager().getContract(8314), "ISLAND");
        java.lang.reflect.Field field = jclient.ContractDetails.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<Integer> counts = new ArrayList<Integer>();
        for (int cycles : new int[] { 1, 3 }) {
            for (int i = 0; i < 2 * cycles; i++) {
                SwingUtilities.invokeAndWait(() -> page.getContainer().getTab().toggleExpanded());
            }
            SwingUtilities.invokeAndWait(() -> { });
            counts.add(((List<?>) field.get(island)).size());
        }
        assertEquals(counts.get(0), counts.get(1));
    }
}
