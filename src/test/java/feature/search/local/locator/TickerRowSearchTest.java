package feature.search.local.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import feature.search.SearchListener;
import feature.search.recorder.MenuRecorder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.CustomTable;
import jclient.RowModel;
import jclient.TickerRow;

import org.junit.After;
import org.junit.Test;

/** A ticker row of the wanted security type is located in the session's ticker table, also from the search field. */
public class TickerRowSearchTest {
    private final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();
    private final SearchListener listener = new SearchListener() {
        public void onMessage(int code) { reports.add(code); }
        public void onMessage(String message) { reports.add(message); }
    };
    private ClientSession session;

    @After
    public void tearDown() {
        session.stop(false);
    }

    private void price(String symbol, String secType) {
        session.processMessage("55=" + symbol + "\001167=" + secType + "\001269=LAST\001270=10\001");
    }

    private int locate(ContractDetails contract) throws Exception {
        new TickerRowLocator(contract).execute(listener);
        assertEquals(0, reports.poll(5, TimeUnit.SECONDS));
        int[] selected = new int[1];
        SwingUtilities.invokeAndWait(() -> selected[0] = session.getTickerRows().getTable().getSelectedRow());
        return selected[0];
    }

    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 100) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Typed in the search field, a security type locates a row of it (none when no row has it), and a menu tag finds its item in the selected row's popup menu.
     * An option whose prices carry its underlying's symbol and its own conid has a row of its own.
     */
    @Test
    public void searchFieldLocatesRowBySecTypeAndItemOfItsMenu() throws Exception {
        session = PageSearchTest.login(1);
        price("IBM", "STK\0016008=8314");
        price("ES", "FUT");
        price("IBM", "OPT\0016008=8400");
        SwingUtilities.invokeAndWait(() -> { });
        CustomTable ticker = session.getTickerRows().getTable();
        PageSearchTest.search(session, "OPT");
        until(() -> ticker.getSelectedRow() == 2);
        assertEquals("[STK, FUT, OPT]", java.util.Arrays.asList(ticker.getValueAt(0, 1), ticker.getValueAt(1, 1), ticker.getValueAt(2, 1)).toString());
        assertSame(session.getContractManager().getContract(8400), new java.util.ArrayList<ContractDetails>(session.getContractManager().getContracts()).get(2));
        PageSearchTest.search(session, "FUT");
        until(() -> ticker.getSelectedRow() == 1);
        PageSearchTest.search(session, "alarms");
        until(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            return path.length > 0 && "alarms".equals(MenuRecorder.getTag(path[path.length - 1].getComponent()));
        });
        assertEquals(1, ticker.getSelectedRow());
        MenuSelectionManager.defaultManager().clearSelectedPath();
        // a type no row has is not found, and no row is made for it
        PageSearchTest.search(session, "CASH");
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Nothing found for: CASH", PageSearchTest.status(session.getMainFrame()));
        assertEquals(3, session.getTickerRows().getRowCount());
    }

    @Test
    public void streamedRowOfTheSecTypeIsSelected() throws Exception {
        session = PageSearchTest.login(1);
        price("IBM", "STK");
        price("ES", "FUT");
        ContractDetails future = session.getContractManager().getContract("NQ", null);
        price("NQ", "fut");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, locate(future));
        assertEquals(3, session.getTickerRows().getRowCount());
    }

    /** No row of the type with data: an active empty row takes the contract, else a new row does. */
    @Test
    public void rowWithoutDataIsPassedOverForAnEmptyRowOrANewOne() throws Exception {
        session = PageSearchTest.login(1);
        session.getContractManager().getContract("IBM", null).setSecType(jfix.DescriptionFormatter.STOCK);
        ContractDetails stock = new ContractDetails(session, "MSFT", null);
        stock.setSecType(jfix.DescriptionFormatter.STOCK);
        RowModel rows = session.getTickerRows();
        TickerRow empty = new TickerRow(0, true, null);
        SwingUtilities.invokeAndWait(() -> {
            rows.add(new TickerRow(0, false, null));
            rows.add(empty);
        });
        assertEquals(2, locate(stock));
        assertSame(stock, empty.getContractDetails());
        assertEquals(3, locate(new ContractDetails(session, "AAPL", null)));
    }
}
