package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The settings frame shows the settings file or the defaults; edits are saved, restored and undone. */
public class GatewaySettingsFrameTest {
    private static final String FILE = ".newgwclientrc";

    @Test
    public void editSaveRestoreAndUndoThroughTheFrame() throws Exception {
        // on the event thread, so that painting another test's windows cannot deadlock with the edits
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
                editSaveRestoreAndUndo();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private void editSaveRestoreAndUndo() throws Exception {
        File home = Files.createTempDirectory("gw").toFile();
        System.setProperty("user.home", home.getPath());
        GatewayConfig config = new GatewayConfig(FILE, "Gateway Client Resource File", false);
        MainWindow window = new MainWindow("test", config);
        GatewaySettingsFrame frame = window.getGatewayFrame();
        // no file yet: the defaults are shown
        assertEquals("4000", config.getProperty(GatewayConfig.LOCAL_SERVER_PORT));
        assertTrue(frame.contentArea.getText().contains("TrustedIPs=127.0.0.1"));

        click(frame, "Edit Settings");
        frame.contentArea.setText(frame.contentArea.getText().replace("LocalServerPort=4000", "LocalServerPort=4100"));
        click(frame, "Save Edits");
        GatewayConfig reread = new GatewayConfig(FILE, "", false);
        reread.setCustomPath(home.getPath() + File.separator);
        assertTrue(reread.loadFromFile());
        assertEquals("4100", reread.getProperty(GatewayConfig.LOCAL_SERVER_PORT));

        click(frame, "Edit Settings");
        click(frame, "Restore Defaults");
        assertEquals("4000", config.getProperty(GatewayConfig.LOCAL_SERVER_PORT));
        click(frame, "Undo Changes");
        // the main window holds the same settings object, so it sees the undo
        assertEquals("4100", config.getProperty(GatewayConfig.LOCAL_SERVER_PORT));
        frame.dispose();
        window.dispose();
    }

    private static void click(GatewaySettingsFrame frame, String text) {
        frame.actionPerformed(new ActionEvent(GatewayLoopbackTest.find(frame.getContentPane(), text), ActionEvent.ACTION_PERFORMED, text));
    }
}
