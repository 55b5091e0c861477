package calrelor;

import static org.junit.Assert.assertFalse;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ib.nia.histdb.NiaDatabase;

import jclient.ClientSession;
import jsetting.Settings;
import standin.BrokerStandIn;

/** N1: the API login starts the analytics engine (both queues, the base-time clock, the history database in the settings directory); ending the session stops them. */
public class AnalyticsEngineTest {

    private static boolean running(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(name) && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void apiLoginStartsTheEngineAndTheSessionEndStopsIt() throws Exception {
        BrokerStandIn standIn = new BrokerStandIn(0, "trader", "secret");
        standIn.start();
        File home = Files.createTempDirectory("gwnia").toFile();
        System.setProperty("user.home", home.getPath());
        try (FileWriter w = new FileWriter(new File(home, ".newgwclientrc"))) {
            w.write("RemoteHostOrderRouting=127.0.0.1\nRemotePortOrderRouting=" + standIn.getPort()
                    + "\nRemoteHostAPI=127.0.0.1\nRemotePortAPI=" + standIn.getPort() + "\nLocalPort=0\nUseSSL=false\nLocalServerPort=0\nLocalApiPort=1\n");
        }
        GWClient.runGateway(new String[0]);
        SwingUtilities.invokeAndWait(() -> {
            GatewaySettingsFrame frame = ((MainWindow) GatewayAdapter.getUserInterface()).getGatewayFrame();
            LoginPanel panel = null;
            try {
                for (String row : new String[] { "marketDataRow", "orderRoutingRow" }) {
                    java.lang.reflect.Field f = GatewaySettingsFrame.class.getDeclaredField(row);
                    f.setAccessible(true);
                    panel = (LoginPanel) f.get(frame);
                    LoginPanel.getUserNameField(panel).setText("trader");
                    LoginPanel.getPasswordField(panel).setText("secret");
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            frame.actionPerformed(new ActionEvent(LoginPanel.getPasswordField(panel), 0, "Login"));
        });
        ClientSession session = GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance());
        // the queues start once the engine has its data directory; asking for the database earlier would open it elsewhere
        GatewayLoopbackTest.waitFor(() -> running("NIA-Input-Queue") && running("NIA-Output-Queue") && running("Nia-BaseTime") ? Boolean.TRUE : null);
        GatewayLoopbackTest.waitFor(() -> NiaDatabase.getInstance().isConnected() ? Boolean.TRUE : null);
        GatewayLoopbackTest.waitFor(() -> new File(Settings.configDirectory(), "nia" + File.separator + "nia.properties").exists() ? Boolean.TRUE : null);

        session.stop(true);
        GatewayLoopbackTest.waitFor(() -> running("NIA-Input-Queue") || running("NIA-Output-Queue") || running("Nia-BaseTime") ? null : Boolean.TRUE);
        assertFalse(NiaDatabase.getInstance().isConnected());
        standIn.close();
    }
}
