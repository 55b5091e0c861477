/*
 * Drives a full gateway login against a BrokerStandIn that replays a price file, then checks what
 * the client does with the streamed lines. The server is started once for the class and closed
 * after it. The file's line order sets up each step: bid and ask give a midpoint, a later LAST
 * crosses an alarm, and the final ERROR line shows a dialog and drops the connection. Status rows
 * and dialogs are read on the event thread or polled through waitFor with null-returning
 * suppliers.
 */
package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.CustomTable;
import jclient.PriceCallback;
import jclient.PriceDataRequest;
import jclient.PriceType;
import jtscomponents.AlarmDialog;
import standin.BrokerStandIn;

/** After the API login the stand-in streams a price file; a price request and an alarm set from the ticker row's popup menu use it; a server error shows its dialog; price lines the session can't use are skipped and the session goes on. */
public class StreamedPricesTest {
    /**
     * Shared by the class: created in login, closed in stop.
     */
    private static BrokerStandIn standIn;

    @BeforeClass
    public static void login() throws Exception {
        File home = Files.createTempDirectory("gwprices").toFile();
        File prices = new File(home, "prices.txt");
        try (FileWriter w = new FileWriter(prices)) {
            // The lines are replayed in order. BID 100.00 and ASK 100.10 feed the midpoint test,
            // and the bad "n/a" LAST sits among good ones. LAST 101.50 crosses the alarm's 101
            // threshold. ERROR is last, so it arrives only after the alarm.
            w.write("# symbol type price\nIBM BID 100.00\nIBM ASK 100.10\nIBM LAST 100.50\nIBM HIGH 105\nIBM LAST n/a\nIBM LAST 101.50\nIBM LAST 101.60\nIBM LAST 101.70\nERROR Stand-in data error\n");
        }
        // The user and password given here match the ones logIn types into both rows.
        standIn = new BrokerStandIn(0, "trader", "secret");
        standIn.streamPrices(prices.getPath());
        standIn.start();
        // user.home points at the temp directory before the settings file is written into it and
        // before the gateway starts.
        System.setProperty("user.home", home.getPath());
        try (FileWriter w = new FileWriter(new File(home, ".newgwclientrc"))) {
            // Order routing and API both target the same local server port.
            w.write("RemoteHostOrderRouting=127.0.0.1\nRemotePortOrderRouting=" + standIn.getPort()
                    + "\nRemoteHostAPI=127.0.0.1\nRemotePortAPI=" + standIn.getPort() + "\nLocalPort=0\nUseSSL=false\n"
                    + "LocalServerPort=0\nLocalApiPort=1\nTrustedIPs=127.0.0.1\n");
        }
        GWClient.runGateway(new String[0]);
        logIn("trader", "secret");
        // Only the session's existence is awaited here; tests wait separately for the data status
        // they need.
        GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance());
    }

    /** Logs both rows of the gateway's settings frame in as the user. */
    static void logIn(String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GatewaySettingsFrame frame = ((MainWindow) GatewayAdapter.getUserInterface()).getGatewayFrame();
            try {
                // The login rows are private fields of the frame, so they are read by reflection.
                for (String row : new String[] { "orderRoutingRow", "marketDataRow" }) {
                    java.lang.reflect.Field f = GatewaySettingsFrame.class.getDeclaredField(row);
                    f.setAccessible(true);
                    LoginPanel.getUserNameField((LoginPanel) f.get(frame)).setText(user);
                    LoginPanel.getPasswordField((LoginPanel) f.get(frame)).setText(password);
                }
            } catch (ReflectiveOperationException e) {
                // Rethrown as an error so invokeAndWait carries the failure back to the test
                // thread.
                throw new AssertionError(e);
            }
            // The Login button is passed as the event source, as a real click would pass it.
            frame.actionPerformed(new java.awt.event.ActionEvent(GatewayLoopbackTest.find(frame, "Login"), 0, "Login"));
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    @Test
    public void priceRequestAndAlarmUseTheStreamedPrices() throws Exception {
        ClientSession session = ClientSession.getInstance();
        // Prices are requested only once the market data row reports "ON: ", so the request has a
        // feed to use.
        GatewayLoopbackTest.waitFor(() -> status("Gateway_Market_Data").startsWith("ON: ") ? true : null);
        ContractDetails ibm = session.getContractManager().getContract("IBM", null);
        BlockingQueue<Double> mid = new LinkedBlockingQueue<Double>();
        new PriceDataRequest(ibm.getMarketData(), PriceType.BIDASK_MIDPOINT, PriceDataRequest.LONG_TIMEOUT_MS, new PriceCallback() {
            public void onPrice(double price) { mid.add(price); }
            // A timeout adds nothing, so the poll below then waits its full 10 seconds.
            public void onTimeout() { }
        }, false);
        // Midpoint of the streamed bid and ask: (100.00 + 100.10) / 2 = 100.05, checked to within
        // 1e-9.
        assertEquals(100.05, mid.poll(10, TimeUnit.SECONDS), 1e-9);

        CustomTable ticker = session.getTickerRows().getTable();
        GatewayLoopbackTest.waitFor(() -> ticker.getRowCount() > 0 ? ticker : null);
        // each later price of the contract redraws its row
        java.util.concurrent.atomic.AtomicInteger redrawn = new java.util.concurrent.atomic.AtomicInteger();
        // Registered before the alarm steps, so any model event from later LAST lines counts
        // toward the check that redrawn is above zero.
        ticker.getModel().addTableModelListener(e -> redrawn.incrementAndGet());
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = ticker.getCellRect(0, 0, true);
            // A right-button press one pixel inside cell (0,0), flagged as a popup trigger, opens
            // the row's popup menu and selects row 0.
            ticker.dispatchEvent(new MouseEvent(ticker, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
            assertTrue(ticker.getComponentPopupMenu().isVisible());
            assertEquals(0, ticker.getSelectedRow());
        });
        // invokeLater leaves the test thread free to poll for the dialog the click opens.
        SwingUtilities.invokeLater(() -> GatewayLoopbackTest.find(ticker.getComponentPopupMenu(), "Alarms").doClick());
        AlarmDialog dialog = GatewayLoopbackTest.waitFor(() -> (AlarmDialog) shown(AlarmDialog.class));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) all(dialog, JTextField.class).get(0)).setText("101");
            GatewayLoopbackTest.find(dialog, "Enabled").doClick();
            GatewayLoopbackTest.find(dialog, "OK").doClick();
        });
        JDialog alarm = GatewayLoopbackTest.waitFor(() -> dialog("Alarm"));
        // The alarm fires once a LAST of at least 101 arrives; 101.50 is the first one in the
        // file.
        assertTrue(((JOptionPane) alarm.getContentPane().getComponent(0)).getMessage().toString().contains("IBM LAST >= 101.0"));
        assertTrue(redrawn.get() > 0);
        // the server error that follows in the file shows its own dialog
        JDialog error = GatewayLoopbackTest.waitFor(() -> dialog(ji18n.Language.getText("IB_Gateway")));
        assertEquals("Stand-in data error", ((JOptionPane) error.getContentPane().getComponent(0)).getMessage());
        // the error closes the API connection: its row and the farm rows show the drop
        String disconnected = ji18n.Language.getText("Disconnected");
        // The API row changes first. The market and historical rows are then read once, without
        // polling.
        GatewayLoopbackTest.waitFor(() -> status("Gateway_API_Server").equals(disconnected) ? true : null);
        assertEquals(disconnected, status("Gateway_Market_Data"));
        assertEquals(disconnected, status("Gateway_Historical_Data"));
    }

    private static String status(String row) throws Exception {
        // A one-element array carries the text out of the lambda run on the event thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> text[0] = GatewayLoopbackTest.status((MainWindow) GatewayAdapter.getUserInterface(), ji18n.Language.getText(row)));
        return text[0];
    }

    private static Window shown(Class<?> type) {
        for (Window w : Window.getWindows()) {
            // Returns the first showing window of the type in Window.getWindows order, or null so
            // waitFor keeps polling.
            if (type.isInstance(w) && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    private static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            // The title must match exactly; a hidden dialog with that title is ignored.
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static List<Component> all(Container c, Class<?> type) {
        List<Component> found = new ArrayList<Component>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            // Matches are descended into as well, so results list a parent before its children,
            // depth-first.
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
