package calrelor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jclient.ClientSession;
import jcolumn.summary.AvgBotColumn;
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

/** TR4: the trade summary of the stand-in's fills, a row a contract, its table and its export. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeSummaryTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = File.createTempFile("contracts", ".txt");
        Files.write(contracts.toPath(), java.util.Arrays.asList("4951 ES FUT 202703 - - GLOBEX USD 50 0:0.25",
                "7001 SPX OPT 20270115 4000 C CBOE USD 100 0:0.05,3:0.1"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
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

    private static ExecGroup row(TradeSummaryTable summary, int row) {
        return (ExecGroup) summary.getRowItem(row);
    }

    /** The row's text in the column of the id. */
    private static Object cell(ExecTableModel model, int row, int colId) {
        int[] ids = model.getColumnSet().getVisibleColumnIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == colId) {
                return model.getValueAt(row, i);
            }
        }
        throw new AssertionError("column " + colId + " not shown");
    }

    @Test
    public void tr4_buysAndSellsPerContractWithAveragesAndCommissionAndTheirExport() throws Exception {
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
        GatewayLoopbackTest.waitFor(() -> summary[0].getRowCount() == 2 && row(summary[0], 1).getQtySideB() == 200
                && row(summary[0], 1).getCommission() == 3.5 && row(summary[0], 0).getCommission() > 0 ? true : null);
        ExecGroup aapl = row(summary[0], 0);
        ExecGroup ibm = row(summary[0], 1);
        assertEquals(400, ibm.getQtySideA(), 0);
        assertEquals("102.50", ibm.formatSideAValue());
        assertEquals("104.00", ibm.formatSideBValue());
        assertEquals(10, aapl.getQtySideA(), 0);
        assertEquals(1.0, aapl.getCommission(), 0);
        assertEquals("", ExchangeListColumn.getText(ibm));
        assertEquals(" ISLAND", ExchangeListColumn.getText(aapl));
        // the trades rows of the same fills: IBM's sale counts against its buys (MIXED sides), its commission is
        // its executions' together; AAPL's exchange is the fill's
        GatewayLoopbackTest.waitFor(() -> "200".equals(cell(trades[0], 0, ExecTableColumnCollection.COL_QUANTITY)) ? true : null);
        assertEquals("MIXED", cell(trades[0], 0, ExecTableColumnCollection.COL_ACTION));
        assertEquals("3.50", cell(trades[0], 0, ExecTableColumnCollection.COL_COMMISSION));
        assertEquals("ISLAND", cell(trades[0], 1, ExecTableColumnCollection.COL_EXCHANGE));

        Object[] shown = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            ExecutionSummaryTable table = new ExecutionSummaryTable(null, summary[0]);
            shown[0] = table.getCellValue(1, 2);
            shown[1] = table.getCellValue(1, 5);
            shown[2] = table.getCellValue(1, 11);
        });
        assertEquals("400", shown[0]);
        assertEquals("102.50", shown[1]);
        assertEquals("3.50", shown[2]);

        File file = File.createTempFile("summary", ".txt");
        summary[0].exportToFile(file.getPath());
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        String[] header = lines.get(0).split("\t", -1);
        assertEquals(header.length, lines.get(2).split("\t", -1).length);
        assertEquals("Buys", header[2]);
        assertEquals("400", lines.get(2).split("\t", -1)[2]);
        assertEquals("Commission", header[11]);
    }

    /** The bought average and total of the symbol's row of a new summary, once its total is in money: its contract's rule came. */
    private static String bought(String symbol, String total) throws Exception {
        TradeSummaryTable summary = new TradeSummaryTable(null);
        ExecGroup row = GatewayLoopbackTest.waitFor(() -> {
            for (int i = 0; i < summary.getRowCount(); i++) {
                if (symbol.equals(row(summary, i).getReport().getTextP()) && total.equals(TotalBotColumn.getText(row(summary, i)))) {
                    return row(summary, i);
                }
            }
            return null;
        });
        return AvgBotColumn.getText(row) + " " + TotalBotColumn.getText(row);
    }

    /** A row's totals are its quantity times its price times its contract's multiplier (its definition's), the same after a restart. */
    @Test
    public void tr4_totalsAreMoneyByTheContractsMultiplierAlsoAfterARestart() throws Exception {
        session.processMessage("55=ES\u0001269=LAST\u0001270=4000\u0001167=FUT\u00016008=4951\u0001");
        new Order("55=ES 54=1 38=1 44=4000.25 6008=4951 167=FUT").submit();
        new Order("55=ES 54=1 38=1 44=4000.25 6008=4951 167=FUT").submit();
        new Order("55=SPX 54=1 38=1 44=37.80 6008=7001 167=OPT").submit();
        assertEquals("4000.25 400,025.00", bought("ES", "400,025.00"));
        assertEquals("37.80 3,780.00", bought("SPX", "3,780.00"));
        // the next login's session has them from the server's reports again, and the definitions it asked for
        ServerFeaturesTest.relogin();
        GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance().getContractManager().getContract(7001));
        assertEquals("37.80 3,780.00", bought("SPX", "3,780.00"));
    }
}
