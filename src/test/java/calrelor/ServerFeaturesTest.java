package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jclient.ClientSession;
import jclient.QAHelper;
import jfix.QaFeatures;
import standin.BrokerStandIn;

/** After the API login the session holds the features the stand-in sent; in QA mode they look accounts up in the session's QAHelper. */
public class ServerFeaturesTest {
    @Test
    public void apiLoginGivesTheSessionTheServerFeatures() throws Exception {
        BrokerStandIn standIn = new BrokerStandIn(0, null, "secret");
        standIn.qaMode(true);
        standIn.start();
        QaFeatures features = apiSession(standIn).getQaFeatures();
        ClientSession session = ClientSession.getInstance();
        assertSame(features, session.getFeatures());
        assertTrue(features.isPrimaryEnabled() && features.isLog() && features.hasOldOrders() && features.isQaMode() && ClientSession.isQaMode());
        // PDFUSER asks for the price-pdf tool, whose stand-in is on the class path
        assertFalse(features.isSecondaryEnabled() || features.isSlb());
        assertTrue(features.isPricePdfEnabled());
        session.getAccountAliases().setAccountAliasesMap(QAHelper.parseSlashAliases("DU100/Main"));
        assertEquals("DU100/Main,DU200", features.qaLookup("DU100,DU200"));
        standIn.close();
    }

    /** Logs in from GWClient's settings frame to the running stand-in; the client session once it has the server's features. */
    public static ClientSession apiSession(BrokerStandIn standIn) throws Exception {
        File home = Files.createTempDirectory("gwfeatures").toFile();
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
        GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance() != null ? ClientSession.getInstance().getQaFeatures() : null);
        return ClientSession.getInstance();
    }

    /** Ends the API session as the gateway does when its connection fails, then logs in again from its settings frame; the new session. */
    static ClientSession relogin() throws Exception {
        GatewayAdapter.cleanupMktSrvr();
        SwingUtilities.invokeAndWait(() -> {
            GatewaySettingsFrame frame = ((MainWindow) GatewayAdapter.getUserInterface()).getGatewayFrame();
            frame.actionPerformed(new ActionEvent(GatewayLoopbackTest.find(frame, "Login"), 0, "Login"));
        });
        GatewayLoopbackTest.waitFor(() -> ClientSession.getInstance() != null ? ClientSession.getInstance().getQaFeatures() : null);
        return ClientSession.getInstance();
    }
}
