package calrelor;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

import com.ib.nia.histdb.NiaDatabase;

import jsetting.Settings;
import standin.BrokerStandIn;

/** The API login starts the analytics engine (both queues, the base-time clock, the history database in the settings directory); ending the session stops them; a second login starts them again. */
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
        ServerFeaturesTest.apiSession(standIn);
        // the queues start once the engine has its data directory; asking for the database earlier would open it elsewhere
        GatewayLoopbackTest.waitFor(() -> running("NIA-Input-Queue") && running("NIA-Output-Queue") && running("Nia-BaseTime") ? Boolean.TRUE : null);
        GatewayLoopbackTest.waitFor(() -> NiaDatabase.getInstance().isConnected() ? Boolean.TRUE : null);
        GatewayLoopbackTest.waitFor(() -> new File(Settings.configDirectory(), "nia" + File.separator + "nia.properties").exists() ? Boolean.TRUE : null);

        GatewayAdapter.cleanupMktSrvr();
        GatewayLoopbackTest.waitFor(() -> running("NIA-Input-Queue") || running("NIA-Output-Queue") || running("Nia-BaseTime") ? null : Boolean.TRUE);
        assertFalse(NiaDatabase.getInstance().isConnected());

        ServerFeaturesTest.relogin();
        GatewayLoopbackTest.waitFor(() -> running("NIA-Input-Queue") && running("NIA-Output-Queue") && running("Nia-BaseTime") ? Boolean.TRUE : null);
        GatewayLoopbackTest.waitFor(() -> NiaDatabase.getInstance().isConnected() ? Boolean.TRUE : null);
        standIn.close();
    }
}
