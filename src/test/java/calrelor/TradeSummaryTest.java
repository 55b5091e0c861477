package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jclient.ClientSession;
import jcolumn.summary.AvgBotColumn;
import jcolumn.summary.ContractColumn;
import jcolumn.summary.ExchangeListColumn;
import jcolumn.summary.TotalBotColumn;
import jfix.SendableOrder;
import standin.BrokerStandIn;
import talrenex.ExecGroup;
import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableModel;
import talrenex.ExecutionSummaryTable;
import talrenex.TradeFilter;
import talrenex.TradeSummaryTable;

/** The trade summary of the stand-in's fills, a row a contract, its table and its export. */
public class TradeSummaryTest {
    private static final String ES = "4951 ES FUT 202703 - - GLOBEX USD 50 0:0.25", SPX = "7001 SPX OPT 20270115 4000 C CBOE USD 100 0:0.05,3:0.1";
    private static BrokerStandIn standIn;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = File.createTempFile("contracts", ".txt");
        Files.write(contracts.toPath(), java.util.Arrays.asList(ES, SPX));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.start();
        ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /** An order the client places (its fields "tag=value" apart by spaces), written as the RFQ quote order writes itself. */
    static class Order extends SendableOrder {
        private final String fields;

        Order(String fields) {
            this.fields = fields;
        }

        protected void appendHeader(StringBuffer sb) {
            appendBody(sb);
        }

        protected void appendBody(StringBuffer sb) {
            addField(sb, 11, getFixId().toIdString());
            for (String field : fields.split(" ")) {
                addField(sb, Integer.parseInt(field.substring(0, field.indexOf('='))), field.substring(field.indexOf('=') + 1));
            }
        }

        protected void appendTrailer(StringBuffer sb) {
        }

        protected void notifyStateChanged() {
        }
    }

    /** The stand-in defines these contracts from now on, and the session asks for the last one's symbol, as a Contracts item does. */
    static void define(BrokerStandIn standIn, String... contracts) throws IOException {
        File file = File.createTempFile("contracts", ".txt");
        Files.write(file.toPath(), java.util.Arrays.asList(contracts));
        standIn.contracts(file.getPath());
        jfix.Symbol request = new jfix.Symbol();
        request.setSymbol(contracts[contracts.length - 1].split(" ")[1]);
        ClientSession.getInstance().requestContractDetails(request, (definition, client, order) -> { });
    }

    /** The index of the symbol's row in the summary, -1 while it has none. */
    private static int index(TradeSummaryTable summary, String symbol) {
        for (int i = 0; i < summary.getRowCount(); i++) {
            if (symbol.equals(((ExecGroup) summary.getRowItem(i)).getReport().getTextP())) {
                return i;
            }
        }
        return -1;
    }

    /** The symbol's row of the summary, null while it has none. */
    private static ExecGroup row(TradeSummaryTable summary, String symbol) {
        int i = index(summary, symbol);
        return i < 0 ? null : (ExecGroup) summary.getRowItem(i);
    }

    /** The text of the symbol's row in the column of the id, null while it has no row. */
    private static Object cell(ExecTableModel model, String symbol, int colId) {
        int[] ids = model.getColumnSet().getVisibleColumnIds();
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int i = 0; i < ids.length && symbol.equals(model.getRowAt(row).getNode().getTextP()); i++) {
                if (ids[i] == colId) {
                    return model.getValueAt(row, i);
                }
            }
        }
        return null;
    }

    @Test
    public void buysAndSellsPerContractWithAveragesAndCommissionAndTheirExport() throws Exception {
        ClientSession session = ClientSession.getInstance();
        Constructor<TradeSummaryTable> create = TradeSummaryTable.class.getDeclaredConstructor(TradeFilter.class);
        create.setAccessible(true);
        TradeSummaryTable[] summary = new TradeSummaryTable[1];
        ExecTableModel[] trades = new ExecTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                summary[0] = create.newInstance((TradeFilter) null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            trades[0] = new ExecTableModel(session.getExecManager());
        });
        // IBM is known to the session from a price: its row's amounts show (AAPL's are left blank)
        session.processMessage("55=IBM\u0001269=LAST\u0001270=100\u0001167=STK\u00016008=8314\u0001");
        new Order("55=IBM 54=1 38=100 44=101 6008=8314 167=STK").submit();
        new Order("55=IBM 54=1 38=300 44=103 6008=8314 167=STK").submit();
        new Order("55=IBM 54=2 38=200 44=104 6008=8314 167=STK").submit();
        new Order("55=AAPL 54=1 38=10 44=150 6008=265598 167=STK 30=ISLAND").submit();
        ExecGroup ibm = GatewayLoopbackTest.waitFor(() -> {
            ExecGroup row = row(summary[0], "IBM");
            return row != null && row.getQtySideB() == 200 && row.getCommission() == 3.5 ? row : null;
        });
        ExecGroup aapl = GatewayLoopbackTest.waitFor(() -> row(summary[0], "AAPL") != null && row(summary[0], "AAPL").getCommission() > 0 ? row(summary[0], "AAPL") : null);
        assertEquals(400, ibm.getQtySideA(), 0);
        assertEquals("102.50", ibm.formatSideAValue());
        assertEquals("104.00", ibm.formatSideBValue());
        assertEquals(10, aapl.getQtySideA(), 0);
        assertEquals(1.0, aapl.getCommission(), 0);
        assertEquals("", ExchangeListColumn.getText(ibm));
        assertEquals(" ISLAND", ExchangeListColumn.getText(aapl));
        // the trades rows of the same fills: IBM's sale counts against its buys (MIXED sides), its commission is
        // its executions' together; AAPL's exchange is the fill's
        GatewayLoopbackTest.waitFor(() -> "200".equals(cell(trades[0], "IBM", ExecTableColumnCollection.COL_QUANTITY)) ? true : null);
        assertEquals("MIXED", cell(trades[0], "IBM", ExecTableColumnCollection.COL_ACTION));
        assertEquals("3.50", cell(trades[0], "IBM", ExecTableColumnCollection.COL_COMMISSION));
        assertEquals("ISLAND", cell(trades[0], "AAPL", ExecTableColumnCollection.COL_EXCHANGE));

        Object[] shown = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            ExecutionSummaryTable table = new ExecutionSummaryTable(null, summary[0]);
            int row = index(summary[0], "IBM");
            shown[0] = table.getCellValue(row, 2);
            shown[1] = table.getCellValue(row, 5);
            shown[2] = table.getCellValue(row, 11);
        });
        assertEquals("400", shown[0]);
        assertEquals("102.50", shown[1]);
        assertEquals("3.50", shown[2]);

        File file = File.createTempFile("summary", ".txt");
        summary[0].exportToFile(file.getPath());
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(summary[0].getRowCount() + 1, lines.size());
        String[] header = lines.get(0).split("\t", -1);
        String[] ibmLine = lines.get(1 + index(summary[0], "IBM")).split("\t", -1);
        assertEquals(header.length, ibmLine.length);
        assertEquals("Buys", header[2]);
        assertEquals("400", ibmLine[2]);
        // AAPL sold nothing: no average of its sales
        assertEquals("Avg (sold)", header[6]);
        assertEquals("", lines.get(1 + index(summary[0], "AAPL")).split("\t", -1)[6]);
        assertEquals("Commission", header[11]);
    }

    /** The bought average and total of the symbol's row of the summary, once its total is in money: its contract's rule came. */
    private static String bought(TradeSummaryTable summary, String symbol, String total) throws Exception {
        ExecGroup row = GatewayLoopbackTest.waitFor(() -> row(summary, symbol) != null && total.equals(TotalBotColumn.getText(row(summary, symbol))) ? row(summary, symbol) : null);
        return AvgBotColumn.getText(row) + " " + TotalBotColumn.getText(row);
    }

    /**
     * A row's totals are its quantity times its price times its contract's multiplier (its definition's), the same after a
     * restart, and where the fill came before the definition, once it comes.
     */
    @Test
    public void totalsAreMoneyByTheContractsMultiplierAlsoAfterARestart() throws Exception {
        ClientSession.getInstance().processMessage("55=ES\u0001269=LAST\u0001270=4000\u0001167=FUT\u00016008=4951\u0001");
        new Order("55=ES 54=1 38=1 44=4000.25 6008=4951 167=FUT").submit();
        new Order("55=ES 54=1 38=1 44=4000.25 6008=4951 167=FUT").submit();
        new Order("55=SPX 54=1 38=1 44=37.80 6008=7001 167=OPT").submit();
        assertEquals("4000.25 400,025.00", bought(new TradeSummaryTable(null), "ES", "400,025.00"));
        assertEquals("37.80 3,780.00", bought(new TradeSummaryTable(null), "SPX", "3,780.00"));
        // NQ's fill comes before the server defines NQ, and its position before the event thread makes its rows in five
        // summaries (the thread waits for it): the session asks for NQ's definition once, when it meets NQ (its request ids
        // show it), and the rows wait for it; their totals are blank and their Contract text names no details until it comes
        ClientSession session = ClientSession.getInstance();
        TradeSummaryTable summary = new TradeSummaryTable(null);
        for (int i = 1; i < 5; i++) {
            new TradeSummaryTable(null);
        }
        java.lang.reflect.Field requests = ClientSession.class.getDeclaredField("nextRequestId");
        requests.setAccessible(true);
        java.util.concurrent.atomic.AtomicInteger ids = (java.util.concurrent.atomic.AtomicInteger) requests.get(session);
        int asked = ids.get();
        SwingUtilities.invokeAndWait(() -> {
            new Order("55=NQ 54=1 38=1 44=4000 6008=4952 167=FUT").submit();
            try {
                GatewayLoopbackTest.waitFor(() -> session.getAccountSettings().getHoldings().stream().anyMatch(h -> h.getContractId() == 4952) ? true : null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        SwingUtilities.invokeAndWait(() -> assertEquals(asked + 1, ids.get()));
        ExecGroup nq = GatewayLoopbackTest.waitFor(() -> row(summary, "NQ"));
        assertEquals("", TotalBotColumn.getText(nq));
        assertEquals("NQ FUT", ContractColumn.getText(nq));
        define(standIn, ES, SPX, "4952 NQ FUT 202703 - - GLOBEX USD 20 0:0.25");
        assertEquals("4000.00 80,000.00", bought(summary, "NQ", "80,000.00"));
        assertEquals("NQ FUT (FUT GLOBEX)", ContractColumn.getText(nq));
        // the rows' waits, on the contracts cache's entry of NQ, ended with the definition, which the cache keeps for the risk side
        trading.dependency.Contract cache = portfolio2.IaContext.getInstance().getDependencyN();
        assertTrue(cache.entryFor(4952).isReady() && cache.entryFor(4952).isUnused() && cache.load(4952) != null);
        // the next login's session has them from the server's reports again, and the definitions it asked for
        ServerFeaturesTest.relogin();
        GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance().getContractManager().getContract(7001));
        assertEquals("37.80 3,780.00", bought(new TradeSummaryTable(null), "SPX", "3,780.00"));
    }
}
