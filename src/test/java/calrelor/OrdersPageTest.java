package calrelor;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

import jclient.ClientSession;
import jclient.OrdersPage;
import jclient.page.Page;
import jcolumn.Layout;
import jcolumn.OrderColumns;
import jconnection.Message;
import jtable.layout.TableLayoutView;
import standin.BrokerStandIn;

/** The orders page shows the orders the stand-in reports in the saved layout's columns; sorting, moving, resizing and hiding columns. */
public class OrdersPageTest {
    @Test
    public void ordersPageShowsTheReportedOrdersInTheLayoutAndSavesIt() throws Exception {
        BrokerStandIn standIn = new BrokerStandIn(0, "trader", "secret");
        standIn.start();
        File home = Files.createTempDirectory("gworders").toFile();
        File contracts = new File(home, "contracts.txt");
        Files.write(contracts.toPath(), "8400 IBM OPT 20271217 100 C CBOE USD 100 0:0.01 8314\n".getBytes());
        // The contract line defines id 8400, which order o3 names later as an option.
        standIn.contracts(contracts.getPath());
        // Set before runGateway, so the gateway reads the settings file written below and saves
        // the layout under the temp directory.
        System.setProperty("user.home", home.getPath());
        int fixPort;
        // A free port, found by opening and closing a server socket on port 0; the gateway listens
        // for FIX clients on it.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            fixPort = s.getLocalPort();
        }
        try (FileWriter w = new FileWriter(new File(home, ".newgwclientrc"))) {
            w.write("RemoteHostOrderRouting=127.0.0.1\nRemotePortOrderRouting=" + standIn.getPort()
                    + "\nRemoteHostAPI=127.0.0.1\nRemotePortAPI=" + standIn.getPort() + "\nLocalPort=0\nUseSSL=false\n"
                    + "LocalServerPort=" + fixPort + "\nLocalApiPort=1\nTrustedIPs=127.0.0.1\n");
        }
        GWClient.runGateway(new String[0]);
        StreamedPricesTest.logIn("trader", "secret");
        // The test takes a non-null OrderColumns.columns as the sign that the logged-in session is
        // ready.
        ClientSession session = GatewayLoopbackTest.waitFor(() -> OrderColumns.columns != null ? ClientSession.getInstance() : null);
        // A refused connect returns null, so waitFor retries every 50 ms, up to 200 times, until
        // the gateway is listening.
        Socket fix = GatewayLoopbackTest.waitFor(() -> {
            try {
                return new Socket("127.0.0.1", fixPort);
            } catch (java.io.IOException e) {
                return null;
            }
        });
        fix.getOutputStream().write(new Message(0).set(35, "D").set(11, "o1").set(55, "IBM").set(6008, 8314).set(54, 1).set(38, 100)
                .set(44, "150.5").set(40, 2).toBytes());
        fix.getOutputStream().write(new Message(0).set(35, "D").set(11, "o2").set(55, "MSFT").set(54, 2).set(38, 50)
                .set(44, "99").set(40, 2).toBytes());
        // Both o1 (buy 100 IBM) and o2 (sell 50 MSFT) must be in the model before the page opens,
        // or the row and sort checks below would see fewer rows.
        GatewayLoopbackTest.waitFor(() -> session.getOrdersModel().getRowCount() == 2 ? true : null);

        SwingUtilities.invokeAndWait(() -> Page.ORDER.perform(new ActionEvent(session.getMainFrame(), 0, "action"), null));
        OrdersPage page = GatewayLoopbackTest.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof OrdersPage && w.isShowing()) {
                    return (OrdersPage) w;
                }
            }
            return null;
        });
        TableLayoutView table = page.getTable();
        Layout layout = table.getTableLayout();
        SwingUtilities.invokeAndWait(() -> {
            // The default layout's order; row 0 is o1, reported filled at 100 shares and 150.5.
            assertEquals("[Action, Quantity, Symbol, Description, Order Type, Price, TIF, Status, Shares Filled, Avg Price, Leaves]", headers(table));
            assertEquals("[BUY, 100, IBM, IBM, LMT, 150.5, , Filled, 100, 150.5, ]", row(table, 0));
            // a right click on the quantity header opens the column menu and leaves the rows' order; a left click sorts by
            // it, ascending, a second click descending
            java.awt.Rectangle header = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(1));
            // The press has the popup-trigger flag set, which opens the column menu; a selected
            // path of length 1 shows that the menu is open.
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, (int) header.getCenterX(), header.y + 2, 1, true, MouseEvent.BUTTON3));
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, (int) header.getCenterX(), header.y + 2, 1, false, MouseEvent.BUTTON3));
            assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            assertEquals("100", cell(table, 0, 1));
            // Column 1 of the view is Quantity, so an ascending sort puts o2 (50) first and the
            // second click puts o1 (100) first again.
            MouseEvent sort = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, (int) header.getCenterX(), header.y + 2, 1, false, MouseEvent.BUTTON1);
            table.getTableHeader().dispatchEvent(sort);
            assertEquals("50", cell(table, 0, 1));
            table.getTableHeader().dispatchEvent(sort);
            assertEquals("100", cell(table, 0, 1));
            // a column dragged before the action column; the symbol column resized; the TIF column hidden
            table.getColumnModel().moveColumn(2, 0);
            // Tells the layout about the drag, so Symbol becomes layout column 0 as well.
            table.onColumnsMoved();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Symbol", headers(table).substring(1, 7));
            table.getColumnModel().getColumn(0).setWidth(140);
            // Copies the view width of column 0 (Symbol) into layout column 0.
            table.onColumnResized();
            assertEquals(140, layout.getColumn(0).getWidth());
        });
        SwingUtilities.invokeAndWait(() -> {
            ((javax.swing.AbstractButton) table.createColumnMenu().getComponent(6)).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("[Symbol, Action, Quantity, Description, Order Type, Price, Status, Shares Filled, Avg Price, Leaves]", headers(table));
            // widths go to the column the view shows, also after a drag the layout has not taken yet
            table.getColumnModel().moveColumn(0, 1);
            table.getColumnModel().getColumn(0).setWidth(90);
            int symbolWidth = table.getColumnModel().getColumn(1).getWidth();
            table.onColumnResized();
            assertEquals(90, layout.getColumn(1).getWidth());
            assertEquals(symbolWidth, layout.getColumn(0).getWidth());
        });
        // at the next start the layout is read back from the settings directory
        String saved = describe(layout);
        // Widths of 1 change only the layout in memory, so a match after Layout.open proves that
        // the widths come from the saved file.
        for (int i = 0; i < layout.size(); i++) {
            layout.getColumn(i).setWidth(1);
        }
        assertEquals(saved, describe(Layout.open("orders", OrderColumns.columns, new int[0], session)));
        // a layout file that can't be read is taken as none: the default columns show, in their order (TIF is the column hidden above)
        Files.write(new File(jsetting.Settings.configDirectory(), "orders.layout.xml").toPath(), "<broken".getBytes());
        List<String> shown = new ArrayList<String>();
        for (Object column : new jclient.OrdersModel(session).getLayout().getVisibleColumns()) {
            shown.add(((jcolumn.Column) column).getHeaderText());
        }
        assertEquals("[Action, Quantity, Symbol, Description, Order Type, Price, Status, Shares Filled, Avg Price, Leaves]", shown.toString());
        // an order of an option that carries its underlying's symbol reads as the option (its definition gives the terms),
        // whose contract no price reached: the ticker table has no row for it
        fix.getOutputStream().write(new Message(0).set(35, "D").set(11, "o3").set(55, "IBM").set(167, "OPT").set(6008, 8400).set(54, 1)
                .set(38, 2).set(44, "5").set(40, 2).toBytes());
        GatewayLoopbackTest.waitFor(() -> session.getOrdersModel().getRowCount() == 3 ? true : null);
        // Sorted, so the check does not depend on the sort applied earlier.
        SwingUtilities.invokeAndWait(() -> assertEquals("[IBM, IBM OPT 100.0 CBOE, MSFT]", descriptions(table)));
        assertEquals(false, session.getContractManager().getContracts().contains(session.getContractManager().getContract(8400)));
        fix.close();
        standIn.close();
    }

    private static String descriptions(TableLayoutView table) {
        List<String> cells = new ArrayList<String>();
        // Finds the Description column's view index by its header, since columns have been moved
        // and hidden.
        int description = java.util.Arrays.asList(headers(table).split(", ")).indexOf("Description");
        for (int r = 0; r < table.getRowCount(); r++) {
            cells.add(cell(table, r, description));
        }
        cells.sort(null);
        return cells.toString();
    }

    /**
     * Each column as id, a dash if hidden, then a slash and its width, such as an id followed by
     * /140 for the resized Symbol column.
     */
    private static String describe(Layout layout) {
        List<String> text = new ArrayList<String>();
        for (int i = 0; i < layout.size(); i++) {
            text.add(layout.getColumn(i).getId() + (layout.getColumn(i).isVisible() ? "" : "-") + "/" + layout.getColumn(i).getWidth());
        }
        return text.toString();
    }

    private static String headers(TableLayoutView table) {
        List<Object> names = new ArrayList<Object>();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            names.add(columns.getColumn(i).getHeaderValue());
        }
        return names.toString();
    }

    private static String cell(TableLayoutView table, int row, int column) {
        // Goes through prepareRenderer so the text is the formatted text shown in the cell; this
        // needs the renderer to be a JLabel.
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }

    private static String row(TableLayoutView table, int row) {
        List<String> cells = new ArrayList<String>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            cells.add(cell(table, row, c));
        }
        return cells.toString();
    }
}
