package calrelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import feature.search.SearchListener;
import feature.search.local.locator.PageLocator;
import jclient.ClientSession;
import jutils.DateUtil;
import jfix.DescriptionFormatter;
import standin.BrokerStandIn;
import mivalia.XmlGenerator;
import mivalia.XmlParser;
import talrenex.AccountColumnInfo;
import talrenex.ArColumnInfo;
import talrenex.ColumnInfo;
import talrenex.CommissionCache;
import talrenex.CommissionTableModel;
import talrenex.ExecManager;
import talrenex.ExecTableColumnCollection;
import talrenex.ExecTable2;
import talrenex.ExecTableModel;
import jsetting.ExportType;
import talrenex.ExecWindow;
import talrenex.ExecutionSummaryTable;
import talrenex.ExecutionReport;
import talrenex.PositionNode;
import talrenex.PriceRecord;
import talrenex.TradeExecution;

/** The stand-in's fills become the session's executions, grouped into the trades rows; security type descriptions. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradesTest {
    private static final char SOH = '\001';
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

    @Test
    public void tr1_tr3_fillsOfTwoContractsMakeTwoRowsOfTheirExecutions() throws Exception {
        ExecTableModel[] model = new ExecTableModel[1];
        SwingUtilities.invokeAndWait(() -> model[0] = new ExecTableModel(session.getExecManager()));
        new TradeSummaryTest.Order("55=IBM 54=1 38=100 44=101.5 6086=1 6008=8314").submit();
        new TradeSummaryTest.Order("55=IBM 54=1 38=300 44=102.5 6086=1 6008=8314").submit();
        new TradeSummaryTest.Order("55=ES 54=1 38=2 44=4000.25 6086=2 6008=11004968").submit();
        GatewayLoopbackTest.waitFor(() -> model[0].getRowCount() == 2 && model[0].getRowAt(0).getRoundedWeight() == 400 ? true : null);
        PositionNode ibm = model[0].getRowAt(0);
        assertEquals("IBM", ibm.getNode().getTextP());
        assertEquals(2, ibm.getChildren().size());
        assertEquals(400, ibm.getRoundedWeight());
        assertEquals(102.25, ibm.getAverageRate(), 1e-9);
        assertEquals("ES", model[0].getRowAt(1).getNode().getTextP());
        assertEquals(4000.25, model[0].getRowAt(1).getAverageRate(), 1e-9);
        assertEquals(3, session.getExecManager().getExecutions().size());
        // the IBM row follows its contract's market price as the stream gives it
        session.processMessage("55=IBM" + SOH + "269=LAST" + SOH + "270=103.5" + SOH);
        GatewayLoopbackTest.waitFor(() -> ibm.getMarketPrice() == 103.5 ? true : null);

        SwingUtilities.invokeAndWait(() -> PageLocator.tradeLocator.execute(new SearchListener() {
            public void onMessage(int code) {
            }

            public void onMessage(String message) {
            }
        }));
        ExecWindow window = session.getWindows().getExecWindow();
        assertTrue(window.isVisible());
        ExecTable2 table = window.getPanel().getTable();
        // the columns the session hides (a login of one account, no allocations) are not shown
        assertEquals(-1, column(table, ExecTableColumnCollection.COL_SUBMITTER));
        int quantity = column(table, ExecTableColumnCollection.COL_QUANTITY);
        GatewayLoopbackTest.waitFor(() -> "400".equals(table.getValueAt(0, quantity)) ? true : null);
        assertEquals(2, table.getRowCount());
        int description = column(table, ExecTableColumnCollection.COL_DESCRIPTION);
        SwingUtilities.invokeAndWait(() -> {
            // the right arrow expands the selected position to its executions, the left one folds it
            table.setRowSelectionInterval(0, 0);
            press(table, KeyEvent.VK_RIGHT);
            assertEquals(4, table.getRowCount());
            assertEquals("100", table.getValueAt(1, quantity));
            assertEquals("300", table.getValueAt(2, quantity));
            press(table, KeyEvent.VK_LEFT);
            assertEquals(2, table.getRowCount());
            // a right click below the last row keeps the selection
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 2, table.getRowHeight() * 2 + 2, 1, true, MouseEvent.BUTTON3));
            assertEquals(0, table.getSelectedRow());
            // Ctrl+C copies the selected rows, a line a row
            table.setRowSelectionInterval(1, 1);
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
            try {
                String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                assertEquals("ES", copied.split("\t")[description]);
                assertTrue(copied.endsWith("\n") && copied.indexOf('\n') == copied.length() - 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Rectangle cell = table.getCellRect(1, description, true);
            assertEquals("ES", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)));
            // a left click on a header sorts by its column, a second click the other way; a middle click does not sort
            Rectangle header = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(quantity));
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, header.x + 2, header.y + 2, 1, false, MouseEvent.BUTTON2));
            assertEquals("400", table.getValueAt(0, quantity));
            MouseEvent sort = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, header.x + 2, header.y + 2, 1, false, MouseEvent.BUTTON1);
            table.getTableHeader().dispatchEvent(sort);
            assertEquals("2", table.getValueAt(0, quantity));
            table.getTableHeader().dispatchEvent(sort);
            assertEquals("400", table.getValueAt(0, quantity));
            // the header's menu: the fee and rebate rate items and menus, and the summary's Export
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, (int) header.getCenterX(), header.y + 2, 1, true));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            assertEquals("Export", ((JMenuItem) menu.getComponent(3)).getText());
            // and a check item of each column the user may show (Realized P&L by its feature); the user checks Key, Drill_Down and Realized_PNL
            assertFalse(menuItem(menu, "Realized_PNL").isSelected());
            menuItem(menu, "Key").doClick();
            menuItem(menu, "Drill_Down").doClick();
            menuItem(menu, "Realized_PNL").doClick();
            menu.setVisible(false);
            // the menu took the release of the press that opened it: the header and table paint once the columns are made again
            java.awt.Graphics g = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
            g.setClip(0, 0, 100, 100);
            table.getTableHeader().paint(g);
            table.paint(g);
            // the choice is saved with the layout and read back
            assertTrue(ExecTableModel.savedColumns().getColumns().findColumn(ExecTableColumnCollection.COL_KEY).isActive());
            // the Key column shows the row's key and filters by the clicked row's key; a second click shows all
            int key = column(table, ExecTableColumnCollection.COL_KEY);
            assertEquals("1", table.getValueAt(0, key));
            // nothing closed, nothing realized
            assertEquals("", table.getValueAt(0, column(table, ExecTableColumnCollection.COL_REALIZED_PNL)));
            Rectangle keyCell = table.getCellRect(0, table.convertColumnIndexToView(key), true);
            MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, keyCell.x + 2, keyCell.y + 2, 1, false);
            table.dispatchEvent(click);
            assertEquals(1, table.getRowCount());
            // the drill-down column marks the position that expands
            assertEquals("+", table.getValueAt(0, column(table, ExecTableColumnCollection.COL_DRILL_DOWN)));
            table.dispatchEvent(click);
            assertEquals(2, table.getRowCount());
            // Settings > Font reaches the table
            session.getFontManager().setFont(new Font(Font.DIALOG, Font.PLAIN, 20));
            assertEquals(20, table.getFont().getSize());
            assertEquals(24, table.getRowHeight());
            // the summary under the table: a row a contract; a double click shows its executions in the table
            ExecutionSummaryTable summary = window.getPanel().getSummaryTable();
            assertEquals(2, summary.getRowCount());
            summary.setRowSelectionInterval(0, 0);
            summary.dispatchEvent(new MouseEvent(summary, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 2, false));
            int shown = table.getSelectedRow();
            assertTrue(table.getRowCount() > 2);
            assertEquals(table.getValueAt(shown, description), table.getValueAt(shown + 1, description));
        });
        // a sale realizes, in time order, the quantity it closes times its price over the running average cost: IBM's
        // 50 x (104.00 - 102.25); NQ's first sale closes 1 x 0.75, its second 1 x 1.75 and opens a short of 4, times the
        // multiplier its definition gives, also where it comes after the cell was drawn, and after a report that names no
        // symbol (as a server's reject may) made the session a contract without one, which the scan by symbol passes over;
        // an option that carries IBM's symbol, 1 x 1.00 by its own multiplier (the contract of its conid, not IBM's)
        session.processData(jconnection.Connector.EXECUTION_REPORT, "35=8" + SOH + "11=9.1" + SOH + "39=8" + SOH + "58=no quote" + SOH);
        ExecManager trades = new ExecManager();
        String[] fills = {"55=IBM|6008=8314|54=1|32=100|31=101.5", "55=IBM|6008=8314|54=1|32=300|31=102.5", "55=IBM|6008=8314|54=2|32=50|31=104",
                "55=NQ|6008=4952|54=1|32=2|31=4000.25", "55=NQ|6008=4952|54=2|32=1|31=4001", "55=NQ|6008=4952|54=2|32=5|31=4002",
                "55=IBM|6008=8400|167=OPT|54=1|32=2|31=5", "55=IBM|6008=8400|167=OPT|54=2|32=1|31=6"};
        for (int i = 0; i < fills.length; i++) {
            trades.onExecutionReport(new ExecutionReport(("11=9.0|17=R" + i + "|" + fills[i]).replace('|', SOH)));
        }
        int realized = column(table, ExecTableColumnCollection.COL_REALIZED_PNL);
        ExecTableModel[] rows = new ExecTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            rows[0] = new ExecTableModel(trades);
            assertEquals("87.50", rows[0].getValueAt(0, realized));
            assertEquals("2.50", rows[0].getValueAt(1, realized));
        });
        TradeSummaryTest.define(standIn, "4952 NQ FUT 202703 - - GLOBEX USD 20 0:0.25");
        GatewayLoopbackTest.waitFor(() -> "50.00".equals(rows[0].getValueAt(1, realized)) ? true : null);
        TradeSummaryTest.define(standIn, "8314 IBM STK - - - NYSE USD - 0:0.01", "8400 IBM OPT 20271217 100 C CBOE USD 100 0:0.01 8314");
        GatewayLoopbackTest.waitFor(() -> "100.00".equals(rows[0].getValueAt(2, realized)) ? true : null);
    }

    /** The trades panel's account combo lists the executions' accounts and narrows the rows to the one chosen; a new account keeps the choice. */
    @Test
    public void tr1_twoAccountsFillsAreNarrowedByTheAccountCombo() throws Exception {
        ExecWindow window = session.getWindows().getExecWindow();
        ExecTable2 table = window.getPanel().getTable();
        javax.swing.JComboBox<?> combo = find(window, javax.swing.JComboBox.class, null);
        new TradeSummaryTest.Order("55=ES 54=2 38=1 44=4001 6008=11004968 1=U2").submit();
        GatewayLoopbackTest.waitFor(() -> combo.getItemCount() == 3 ? true : null);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("U2"));
        GatewayLoopbackTest.waitFor(() -> table.getRowCount() == 1 ? true : null);
        int quantity = column(table, ExecTableColumnCollection.COL_QUANTITY);
        assertEquals("1", table.getValueAt(0, quantity));
        new TradeSummaryTest.Order("55=ES 54=2 38=5 44=4001 6008=11004968 1=U3").submit();
        GatewayLoopbackTest.waitFor(() -> combo.getItemCount() == 4 ? true : null);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("U2", combo.getSelectedItem());
            find(window, JButton.class, "Refresh").doClick();
            assertEquals(1, table.getRowCount());
            assertEquals("1", table.getValueAt(0, quantity));
            combo.setSelectedIndex(0);
            assertEquals(2, table.getRowCount());
        });
        // the rows made again sum their executions once their delayed update ran
        GatewayLoopbackTest.waitFor(() -> "400".equals(table.getValueAt(0, quantity)) || "400".equals(table.getValueAt(1, quantity)) ? true : null);
    }

    private static int column(ExecTable2 table, int colId) {
        int[] ids = table.getExecModel().getColumnSet().getVisibleColumnIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == colId) {
                return i;
            }
        }
        return -1;
    }

    /** The menu's item of the text. */
    private static JMenuItem menuItem(JPopupMenu menu, String text) {
        for (java.awt.Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static java.awt.Window dialog(String title) {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible() && title.equals(((JDialog) window).getTitle())) {
                return window;
            }
        }
        return null;
    }

    /** The first component of the class (with the text, if one is given) in the container. */
    private static <T extends java.awt.Component> T find(java.awt.Container container, Class<T> type, String text) {
        for (java.awt.Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((javax.swing.AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof java.awt.Container) {
                T found = find((java.awt.Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(ExecTable2 table, int key) {
        table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /** A bond's execution reveals the yield column; with its commission in and no aux price, the cell is empty. */
    @Test
    public void tr1_yieldCellOfABondIsEmptyWithoutAnAuxPrice() throws Exception {
        new TradeSummaryTest.Order("55=T10 54=1 38=10 44=99 167=BOND 6008=777").submit();
        GatewayLoopbackTest.waitFor(() -> {
            for (TradeExecution e : session.getExecManager().getExecutions()) {
                if ("T10".equals(e.getTextP()) && e.getPriceBase() != Double.MAX_VALUE) {
                    return e;
                }
            }
            return null;
        });
        Object[] cell = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            ExecTableModel model = new ExecTableModel(session.getExecManager());
            int[] ids = model.getColumnSet().getVisibleColumnIds();
            int yield = java.util.stream.IntStream.range(0, ids.length).filter(i -> ids[i] == ExecTableColumnCollection.COL_YIELD).findFirst().getAsInt();
            for (int row = 0; row < model.getRowCount(); row++) {
                if ("T10".equals(model.getNode(row).getNode().getTextP())) {
                    cell[0] = model.getValueAt(row, yield);
                }
            }
        });
        assertEquals("", cell[0]);
        // the summary sorts the bond in among the rows, one of no known security type (no description)
        GatewayLoopbackTest.waitFor(() -> session.getWindows().getExecWindow().getPanel().getSummaryTable().getRowCount() == 3 ? true : null);
    }

    @Test
    public void tr5_commissionsReachTheirExecutionsAndAreReadBackFromTheFile() throws Exception {
        new TradeSummaryTest.Order("55=MSFT 54=1 38=400 44=50").submit();
        TradeExecution execution = GatewayLoopbackTest.waitFor(() -> {
            for (TradeExecution e : session.getExecManager().getExecutions()) {
                if ("MSFT".equals(e.getTextP()) && e.getPriceBase() == 2.0) {
                    return e;
                }
            }
            return null;
        });
        CommissionCache.onExit();
        DateUtil today = new DateUtil();
        String tag = String.valueOf(today.get(Calendar.DAY_OF_WEEK));
        assertTrue(new File(session.getDataDir() + "commission." + tag + ".dat").exists());
        CommissionCache.onOvernight();
        CommissionCache restarted = CommissionCache.getInstance(tag, today.format(), true);
        assertEquals(PriceRecord.EMPTY, restarted.getCommission(execution.getRefId()));
        restarted.readFile();
        assertEquals(2.0, restarted.getCommission(execution.getRefId()).getPrice(), 0);
        // the execution the server sends again at the next login (a new session's registry) takes its commission from the file
        TradeExecution again = new ExecManager().onExecutionReport(new ExecutionReport(("11=9.0|17=" + execution.getRefId() + "|55=MSFT|54=1|32=400|31=50").replace('|', SOH)));
        assertEquals(2.0, again.getPriceBase(), 0);
    }

    @Test
    public void tr6_anAllocationSplitOfAPositionAddsUpToIt() throws Exception {
        // the trades window's Allocate opens the split of the selected position
        ExecTable2 table = session.getWindows().getExecWindow().getPanel().getTable();
        CommissionTableModel[] opened = new CommissionTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            int description = column(table, ExecTableColumnCollection.COL_DESCRIPTION);
            for (int row = 0; row < table.getRowCount(); row++) {
                if ("IBM".equals(table.getValueAt(row, description))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            find(session.getWindows().getExecWindow(), JButton.class, "Allocate").doClick();
            JTable rows = find((JDialog) dialog("Allocate"), JTable.class, null);
            opened[0] = (CommissionTableModel) rows.getModel();
        });
        CommissionTableModel split = opened[0];
        assertEquals("400", split.getValueAt(0, 5));
        split.setValueAt("100", 0, 5);
        assertEquals(2, split.getRowCount());
        assertEquals("300", split.getValueAt(1, 5));
        int[] inserted = new int[1];
        split.addTableModelListener(e -> inserted[0] = e.getFirstRow());
        split.setValueAt("40", 0, 5);
        assertEquals("60", split.getValueAt(2, 5));
        assertEquals(2, inserted[0]);
        assertEquals(400, split.getTotalQuantity());
        assertFalse(split.isFullyAllocated());
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                split.setValueAt("X", row, col);
            }
        }
        assertTrue(split.isFullyAllocated());
    }

    private static String describe(String fields) {
        return new TradeExecution(new ExecutionReport(fields.replace('|', SOH))).formatWithFlag(false);
    }

    @Test
    public void tr8_eachSecurityTypeDescribesItsExecution() {
        assertSame(DescriptionFormatter.CASH, DescriptionFormatter.fromString("CASH"));
        assertEquals("EUR.USD Cash", describe("11=9.0|17=X1|55=EUR|15=USD|167=CASH|32=1|31=1.1"));
        assertEquals("ABC CFD ABC (ABCD)", describe("11=9.0|17=X2|55=ABC|311=ABC|6035=ABCD|167=CFD"));
        assertEquals("SPX Index", describe("11=9.0|17=X3|55=SPX|167=IND"));
        assertEquals("ES ES Jan15'27 Call Fut. Option ES", describe("11=9.0|17=X4|55=ES|311=ES|167=FOP|200=20270115|201=C"));
        assertEquals("IBM STK", describe("11=9.0|17=X5|55=IBM|167=STK"));
        assertEquals(null, describe("11=9.0|17=X6|55=IBM|167=???"));
        // a stock's Volatility cell is blank
        assertEquals("", session.getOrderServices().getTextProvider().describe(new TradeExecution(new ExecutionReport("11=9.0|17=X5|55=IBM|167=STK".replace('|', SOH)))));
    }

    /** A column the user moves in the trades table stays where it is in the next table made, its layout read back from XML. */
    @Test
    public void tr2_theTradesTableKeepsItsColumnLayout() throws Exception {
        ExecTable2 table = session.getWindows().getExecWindow().getPanel().getTable();
        int[][] ids = new int[2][];
        SwingUtilities.invokeAndWait(() -> {
            int[] before = table.getExecModel().getColumnSet().getVisibleColumnIds();
            table.moveColumn(0, 2);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
            ids[0] = table.getExecModel().getColumnSet().getVisibleColumnIds();
            assertEquals(before[0], ids[0][2]);
            ids[1] = ExecTableModel.savedColumns().getColumns().getVisibleColumnIds();
        });
        // (the columns read back are not narrowed by the session's refresh, which came before them)
        assertArrayEquals(java.util.Arrays.copyOf(ids[0], 3), java.util.Arrays.copyOf(ids[1], 3));
    }

    /** The trades columns are saved as XML and read back with their ids, widths and choices; a title finds its id. */
    @Test
    public void tr2_theColumnLayoutReadsBackFromXml() throws Exception {
        ArColumnInfo columns = new ArColumnInfo();
        columns.add(new ColumnInfo("Price", 11, 4, false, 80, true));
        columns.add(new AccountColumnInfo("Account", 14, 2, false, 90, false));
        ArColumnInfo read = (ArColumnInfo) XmlParser.read(XmlGenerator.getXml(columns), ArColumnInfo.class);
        assertEquals(2, read.size());
        assertEquals(80, read.findById(11).getWidth());
        assertTrue(read.findById(11).isActive());
        assertFalse(read.findById(14).isEnabled());
        read.findById(14).forceEnabled();
        assertTrue(read.findById(14).isActive());
        assertFalse(read.findById(14).isFlagged());
        assertEquals(11, columns.indexOfName("Price"));
        assertEquals("None", columns.getNameById(99));
    }

    /** The column manager shows a mode's columns, drops what the session hides at its refresh, moves columns, exports the shown order and copies itself. */
    @Test
    public void tr2_theColumnManagerShowsTheModesColumnsAndDropsTheHiddenOnes() throws Exception {
        ExecTableColumnCollection columns = new ExecTableColumnCollection();
        columns.init(ExecTableColumnCollection.MODE_BASIC, ExecTableColumnCollection.allColumns, false);
        assertTrue(columns.findColumn(ExecTableColumnCollection.COL_SUBMITTER).isActive());
        assertFalse(columns.findColumn(ExecTableColumnCollection.COL_STRIKE).isActive());
        SwingUtilities.invokeAndWait(session::refreshColumns);
        assertEquals(null, columns.findColumn(ExecTableColumnCollection.COL_SUBMITTER));
        assertEquals(null, columns.findColumn(ExecTableColumnCollection.COL_CLEARING));
        int[] shown = columns.getVisibleColumnIds();
        columns.reorderColumns(0, 1);
        assertEquals(shown[0], columns.getVisibleColumnIds()[1]);
        assertEquals(shown[1], columns.getVisibleColumnIds()[0]);
        assertArrayEquals(columns.getVisibleColumnIds(), ExecTableColumnCollection.getExportColumnIds(columns, ExportType.VISIBLE_COLUMNS));
        assertArrayEquals(columns.getVisibleColumnIds(), columns.copy().getVisibleColumnIds());
        // a stock execution with no savings reveals no Savings column
        assertFalse(columns.applySettings(session.getExecManager().getExecutions().get(0)));
        assertFalse(columns.findColumn(ExecTableColumnCollection.COL_SAVINGS).isActive());
    }
}
