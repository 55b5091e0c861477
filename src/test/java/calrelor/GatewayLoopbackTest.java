package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ji18n.Language;
import jconnection.InputBuffer;
import jconnection.Message;
import jutils.FileNames;
import standin.BrokerStandIn;

/** The gateway logs in to the stand-in on loopback and relays a FIX client's orders. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GatewayLoopbackTest {
    private static BrokerStandIn standIn;
    private static File home;
    private static int localServerPort;
    private static int localApiPort;
    private static MainWindow window;

    @BeforeClass
    public static void startGateway() throws Exception {
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.start();
        home = Files.createTempDirectory("gwloop").toFile();
        System.setProperty("user.home", home.getPath());
        localServerPort = freePort();
        try (FileWriter w = new FileWriter(new File(home, ".newgwclientrc"))) {
            w.write("RemoteHostOrderRouting=127.0.0.1\nRemotePortOrderRouting=" + standIn.getPort()
                    + "\nRemoteHostAPI=127.0.0.1\nRemotePortAPI=" + standIn.getPort() + "\nLocalPort=0\nUseSSL=false\n"
                    + "LocalServerPort=" + localServerPort + "\nLocalApiPort=" + (localApiPort = freePort()) + "\nTrustedIPs=127.0.0.1\n");
        }
        GWClient.runGateway(new String[0]);
        window = (MainWindow) GatewayAdapter.getUserInterface();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Windows stay: closing a pending competing-session dialog would end the session and the JVM.
        standIn.close();
    }

    @Test
    public void a_wrongPasswordShowsTheFailureAndLeavesTheRowDown() throws Exception {
        login("trader", "wrong", "", "");
        JDialog dialog = waitFor(() -> dialog());
        assertEquals("Order routing login failed: trader", ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
        dialog.dispose();
        waitFor(() -> window.getGatewayFrame().isVisible() ? true : null);
        assertEquals(Language.getText("Disconnected"), status("Gateway_Order_Routing_Server"));
        // a failed API login shows its failure too; the order routing login of it listens for clients
        login("trader", "secret", "mdtrader", "wrong");
        dialog = waitFor(() -> dialog());
        assertTrue(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage().toString().contains("ccp failed"));
        dialog.dispose();
        waitFor(() -> window.getGatewayFrame().isVisible() ? true : null);
        File log = new File(home, "calrelor." + FileNames.getLogSuffix() + ".log");
        waitFor(() -> count(log, "waiting for connect request") > 0 ? true : null);
    }

    @Test
    public void b_loginOpensTheLogAndShowsTheApiFarms() throws Exception {
        File log = new File(home, "calrelor." + FileNames.getLogSuffix() + ".log");
        int listening = count(log, "waiting for connect request");
        int failed = count(log, "Order routing login failed");
        login("trader", "secret", "mdtrader", "secret");
        waitFor(() -> count(log, "waiting for connect request") > listening ? true : null);
        assertTrue(window.isVisible());
        waitFor(() -> status("Gateway_Market_Data").contains("usfarm") ? true : null);
        assertEquals(Language.getText("Connected"), status("Gateway_API_Server"));
        assertEquals("ON: ushmds", status("Gateway_Historical_Data"));
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Contacting 127.0.0.1:" + standIn.getPort() + " as user mdtrader"));
        // a later group of farms is named with its separator too
        GatewayAdapter.getApiCircuit().onMessage(new Message(1).set(6010, "eufarm").set(6011, "MARKET_DATA").set(6012, 3).set(58, "off"));
        waitFor(() -> status("Gateway_Market_Data").equals("ON: usfarm  Inactive: eufarm") ? true : null);
        // this Login came after a failed API login, whose manager stopped listening so that this one could
        assertEquals(0, count(log, "Not able to wait for connect request"));
        // the order routing login closed here while the gateway waits for a client is no failure
        assertEquals(failed, count(log, "Order routing login failed"));
    }

    private static int count(File log, String part) throws Exception {
        return log.exists() ? new String(Files.readAllBytes(log.toPath())).split(part, -1).length - 1 : 0;
    }

    @Test
    public void c_untrustedClientIsRefused() throws Exception {
        try (Socket s = connect("127.0.0.2")) {
            assertEquals(-1, s.getInputStream().read());
        }
    }

    @Test
    public void d_ordersGoOutAndExecutionReportsComeBack() throws Exception {
        try (Socket s = connect("127.0.0.1")) {
            s.getOutputStream().write(new Message(0).set(35, "D").set(11, "ord1").set(55, "IBM").set(54, 1)
                    .set(38, 100).set(44, "150.5").toBytes());
            InputBuffer in = new InputBuffer(s.getInputStream());
            Message report;
            while ((report = Message.parse(in)) == null) {
                assertTrue("the gateway closed the connection without a report", in.fill() >= 0);
            }
            assertEquals("35=8|11=ord1|55=IBM|54=1|38=100|44=150.5|39=2|14=100|6=150.5|32=100|31=150.5|6035=IBM|",
                    report.toString().replaceAll("\\|(17|60|1)=[^|]*", ""));
            waitFor(() -> status("Gateway_Order_Routing_Server").equals(Language.getText("Connected")) ? true : null);
        }
    }

    @Test
    public void e_unauthenticatedConnectionIsNotMarkedUp() throws Exception {
        java.lang.reflect.Field f = MainWindow.class.getDeclaredField("connectionManager");
        f.setAccessible(true);
        ConnectionManager manager = (ConnectionManager) f.get(window);
        LoginConnection.notifyAuthenticated(new LoginConnection(manager, new jconnection.HostAddress("127.0.0.1", 1), null));
        assertNotEquals(Language.getText("Connected"), status("Gateway_Order_Routing_Server"));
        // the market data server's missing setting is named by its real key
        f = ConnectionManager.class.getDeclaredField("localApiPort");
        f.setAccessible(true);
        f.setInt(manager, 0);
        java.lang.reflect.Method m = ConnectionManager.class.getDeclaredMethod("startLocalMarketServer");
        m.setAccessible(true);
        m.invoke(manager);
        File log = new File(home, "calrelor." + FileNames.getLogSuffix() + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("\"market data\" and \"LocalApiPort\""));
    }

    /** Another session takes the API login over; a reconnect then meets it, asks, and takes it back. */
    @Test
    public void f_competingSessionDialogTakesTheSessionBack() throws Exception {
        try (Socket other = new Socket("127.0.0.1", standIn.getPort())) {
            for (String step : new String[] { "L", "C" }) {
                other.getOutputStream().write(new Message(9).set(6001, step).set(553, "mdtrader").set(554, "secret")
                        .set(6006, "API").toBytes());
            }
            waitFor(() -> status("Gateway_API_Server").equals(Language.getText("Disconnected")) ? true : null);
            GatewayAdapter.getConnector().reconnect();
            JDialog dialog = waitFor(() -> dialog());
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
            other.setSoTimeout(10000);
            java.io.InputStream in = other.getInputStream();
            while (in.read() >= 0) {
                // the stand-in closes the other session when the gateway takes it back
            }
            waitFor(() -> status("Gateway_API_Server").equals(Language.getText("Connected")) ? true : null);
        }
    }

    /** A trusted API client that ends its side is let go: the gateway closes its end too. */
    @Test
    public void g_apiClientThatLeavesIsClosed() throws Exception {
        try (Socket client = connect("127.0.0.1", localApiPort)) {
            waitFor(() -> status("Gateway_API_Client").equals("1 " + Language.getText("Connected")) ? true : null);
            client.shutdownOutput();
            client.setSoTimeout(10000);
            while (client.getInputStream().read() >= 0) {
                // what was forwarded before the client left
            }
        }
    }

    @Test
    public void g_apiPortServesTrustedClientsOnly() throws Exception {
        try (Socket refused = connect("127.0.0.2", localApiPort); Socket client = connect("127.0.0.1", localApiPort)) {
            assertEquals(-1, refused.getInputStream().read());
            waitFor(() -> {
                jclient.ClientSession.getInstance().processMessage("55=IBM\u0001269=LAST\u0001270=99.5\u0001");
                return client.getInputStream().available() > 0 ? true : null;
            });
            InputBuffer in = new InputBuffer(client.getInputStream());
            Message m;
            // the stand-in's bulletin after the login may come first
            while ((m = Message.parse(in)) == null || m.get(148) != null) {
                if (m == null) {
                    in.fill();
                } else {
                    // the client is served now; a price sent before the server took it in went nowhere
                    jclient.ClientSession.getInstance().processMessage("55=IBM\u0001269=LAST\u0001270=99.5\u0001");
                }
            }
            assertEquals("35=2|55=IBM|269=LAST|270=99.5|", m.toString());
            // the API client row counts the trusted client, until it leaves
            waitFor(() -> status("Gateway_API_Client").equals("1 " + Language.getText("Connected")) ? true : null);
        }
        waitFor(() -> status("Gateway_API_Client").equals(Language.getText("Disconnected")) ? true : null);
    }

    /** A burst past the limit is warned of twice, then ends the circuit, which is reported once. */
    @Test
    public void h_burstEndsTheCircuitOnce() throws Exception {
        java.io.ByteArrayOutputStream burst = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < 2000; i++) {
            burst.write(new Message(0).set(35, "D").set(11, i).toBytes());
        }
        File log = new File(home, "calrelor." + FileNames.getLogSuffix() + ".log");
        try (Socket s = connect("127.0.0.1")) {
            s.getOutputStream().write(burst.toByteArray());
            waitFor(() -> new String(Files.readAllBytes(log.toPath())).contains("This has happened") ? true : null);
            Thread.sleep(1500);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(1, count(log, "Circuit ended: WARNING"));
        assertTrue(count(log, "Circuit ended: WARNING.*This has happened 3 times\\.") == 1);
    }

    private static void login(String user, String password, String mdUser, String mdPassword) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GatewaySettingsFrame frame = window.getGatewayFrame();
            try {
                for (String[] row : new String[][] { { "orderRoutingRow", user, password }, { "marketDataRow", mdUser, mdPassword } }) {
                    java.lang.reflect.Field f = GatewaySettingsFrame.class.getDeclaredField(row[0]);
                    f.setAccessible(true);
                    LoginPanel panel = (LoginPanel) f.get(frame);
                    LoginPanel.getUserNameField(panel).setText(row[1]);
                    LoginPanel.getPasswordField(panel).setText(row[2]);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            frame.actionPerformed(new ActionEvent(find(frame, "Login"), ActionEvent.ACTION_PERFORMED, "Login"));
        });
    }

    /** Connects from the given loopback address, retrying while the gateway is not listening yet. */
    private static Socket connect(String from) throws Exception {
        return connect(from, localServerPort);
    }

    private static Socket connect(String from, int port) throws Exception {
        return waitFor(() -> {
            Socket s = new Socket();
            s.bind(new InetSocketAddress(InetAddress.getByName(from), 0));
            try {
                s.connect(new InetSocketAddress("127.0.0.1", port));
                return s;
            } catch (java.io.IOException e) {
                s.close();
                return null;
            }
        });
    }

    private static JDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** The status text of a row of the main window. */
    private static String status(String row) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> text[0] = status(window, Language.getText(row)));
        return String.valueOf(text[0]);
    }

    static String status(Container c, String row) {
        for (Component child : c.getComponents()) {
            if (child instanceof StatusPanel && ((StatusPanel) child).getRowName().equals(row)) {
                return ((JLabel) ((StatusPanel) child).getComponent(1)).getText();
            }
            if (child instanceof Container) {
                String found = status((Container) child, row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button with this text inside the container, searched depth first. */
    static javax.swing.AbstractButton find(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
                return (javax.swing.AbstractButton) child;
            }
            if (child instanceof Container) {
                javax.swing.AbstractButton found = find((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
