package calrelor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import jsetting.Settings;
import standin.BrokerStandIn;

/** The risk plug-in, loaded from the jars the server serves, and the program's calls to it. */
public class RiskNavTest {
    private static BrokerStandIn standIn;

    @BeforeClass
    public static void login() throws Exception {
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.start();
        ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /** R11: the plug-in's jars come from the server by its version map; the plug-in is loaded from them and gets the recorded calls. */
    @Test
    public void r11_pluginIsLoadedFromTheServedJarAndGetsTheCalls() throws Exception {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        assertTrue(new File(Settings.getDownloadDirectory(), "risknav-1.jar").length() > 0);
        try {
            ClassLoader.getSystemClassLoader().loadClass("com.ibh.riskNav.driver.RiskNavAdapterImpl");
            assertFalse("the plug-in is on the class path", true);
        } catch (ClassNotFoundException e) {
            // only the served jar has it
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            adapter.getRiskPositionObserver().startRefreshSession();
            adapter.onVisibilityChanged(true);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("RiskNav stand-in: startRefreshSession\n")
                && printed.toString().contains("RiskNav stand-in: onVisibilityChanged [true]"));
    }
}
