package calrelor;

import torviria.GatewayDirectLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jfix.FixConstants;

import ji18n.Language;

import jmdclient.AllServiceStatus;

import jsetting.Settings;

import jutils.DateUtil;
import jutils.FileNames;
import jutils.FileUtil;
import jutils.Logger2;

/**
 * The MainWindow class is the gateway GUI. It shows the status of the gateway connections and the
 * activity log, writes the log file and starts the ConnectionManager, which keeps the gateway connections.
 * The GUI also creates an instance of the GatewaySettingsFrame frame, which is the configuration frame.
 */
@SuppressWarnings(value = { "serial" })
public class MainWindow extends JFrame implements IGatewayUserInterface {

    // Created once and shared by every status row through getBlackBorder().
    private static final Border blackBorder = BorderFactory.createLineBorder(Color.black);
    private static final String[] connectionNames;
    private static final String APP_TITLE = "IB Gateway";

	private final JTextArea logArea = new JTextArea();
	private final GatewayConfig settings;
    private GatewaySettingsFrame gatewayFrame;
    private ConnectionManager connectionManager;
    private LogOutputStream logWriter;
    private StatusPanel2 statusPanel = new StatusPanel2();

    static {
    	// The index order is fixed: updateStatus and its wrappers use 0 for order routing server,
    	// 1 for API server and 2 for order routing client. The localized text of each entry is the
    	// row key in the status panel.
    	connectionNames = new String[6];
    	connectionNames[0] = "Gateway_Order_Routing_Server";
    	connectionNames[1] = "Gateway_API_Server";
    	connectionNames[2] = "Gateway_Order_Routing_Client";
    	connectionNames[3] = "Gateway_API_Client";
    	connectionNames[4] = "Gateway_Market_Data";
    	connectionNames[5] = "Gateway_Historical_Data";
    }

    public MainWindow(String appTitle, GatewayConfig config) {
        super();
        addWindowListener(new GatewayClosingListener(this));
        settings = config;
        // The settings file is not loaded yet, so this is the 700 x 550 default; initialize applies
        // the saved size.
        setSize(settings.getIntOrDefault("MainWindow.Width", 700), 
        		settings.getIntOrDefault("MainWindow.Height", 550));
        setTitle(appTitle);
        // Must come after setSize, because centering uses the current frame size.
        centerWindow();
        // Get content pane
        Container theContentPane = getContentPane();
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());
        theContentPane.add(BorderLayout.CENTER, statusPanel);
        // status
        String statusTitle = Language.getText("Gateway_Connection_Status");
        TitledBorder tb1 = new TitledBorder(statusTitle);
        this.statusPanel.setBorder(tb1);
        int idx = 0;
        // Adds a disconnected row for each connection up front, so the rows exist before any
        // status arrives.
        while (idx < connectionNames.length) {
        	updateStatus(idx, false, 0);
        	idx++;
        	if (GatewayAdapter.debugMode)
        		break;
        }
        // activity
        if (!GatewayAdapter.debugMode) {
        	logArea.setEditable(false);
        	logArea.setLineWrap(true);
        }
        JScrollPane activityPanel = new JScrollPane(logArea,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        String activityTitle = Language.getText("Gateway_Activity");
        TitledBorder tb3 = new TitledBorder(activityTitle);
        activityPanel.setBorder(tb3);
        statusPanel.add(BorderLayout.NORTH, this.statusPanel);
        statusPanel.add(BorderLayout.CENTER, activityPanel);
        // gateway settings frame
        setGatewayFrame(new GatewaySettingsFrame(this, APP_TITLE, settings));
        getGatewayFrame().setVisible(true);
        if (Logger2.verbose)
        	GatewayAdapter.debugMode = true;
    }

    /** @return the gatewayFrame */
    public GatewaySettingsFrame getGatewayFrame() {
        return gatewayFrame;
    }

    /** @param gatewayFrame the gatewayFrame to set */
    public void setGatewayFrame(GatewaySettingsFrame gatewayFrame) {
        this.gatewayFrame = gatewayFrame;
    }

    public void setOrderRoutingClientStatus(boolean connected) {
        updateStatus(2, connected, 0);
    }

    public void setOrderRoutingServerStatus(boolean connected, int errorState) {
        updateStatus(0, connected, errorState);
    }

    public void updateIBApiServerStatus(boolean connected) {
        updateStatus(1, connected, 0);
    }

    // The index must be 0 to 5, or the array lookup throws. Rows are matched by localized display
    // text, not by index.
    public void updateStatus(int index, boolean connected, int stateValue) {
    	String key = Language.getText(connectionNames[index]);
    	statusPanel.updateRowValue(key, connected, stateValue);
    }

    /**
     * Updates the connection status label for the service specified by index with the given parameters.
     *
     * @param index index of the service name in connectionNames
     * @param connected indicates the connection status for the service
     * @param state state of the service
     */ 
    public void updateCountedConnectionStatus(int index, boolean connected, int state) {
    	String key = Language.getText(connectionNames[index]);
    	statusPanel.updateRowState(key, connected, state);
    }

    /**
     * Updates the connection status label for the service specified by index with the given parameters.
     *
     * @param index index of the service name in connectionNames
     * @param section section name for the service
     * @param status indicates the connection status for the service
     */ 
    public void updateFarmConnectionStatus(int index, String section, AllServiceStatus status) {
    	String key = Language.getText(connectionNames[index]);
    	statusPanel.updateRowStatus(key, section, status);
    }

    public boolean isTrustedIpAddress(String ipAddress){
		String trustedIPs = settings.getTrustedIps();
        StringTokenizer strtok = new StringTokenizer(trustedIPs, ",");
        while (strtok.hasMoreTokens()) {
            boolean match = ipAddress.equals(strtok.nextToken());
            if (match)
            	return match;
        }
		return false;    	
    }

    public void showErrorMessageDialog(String message){
        JOptionPane.showMessageDialog(this, message, Language.getText("IB_Gateway"), JOptionPane.ERROR_MESSAGE);    	
    }

	// The log file is set up only while logWriter is null, so a repeated call reuses the existing
	// writer.
	public void initialize() {
		// set up the log file
		{
			if (logWriter == null) {
                String fileSeparator = System.getProperty("file.separator");
                String logDir = Settings.getLogDirectory();
                String appLogDir = logDir + fileSeparator;
                // Builds e.g. <logDir>/calrelor.<suffix>.log, using the platform file separator.
                String logPath = appLogDir + "calrelor." + FileNames.getLogSuffix() + ".log";
                try {	            	
                	if (!GatewayAdapter.debugMode){
                		if (FileUtil.exists(logPath))
                        	FileUtil.cleanUp(logPath, System.currentTimeMillis() - 172800000L);
		            	logWriter = new LogOutputStream(this, logPath, null);
		            	Logger2.setOutput(logWriter);
	                	try {
			            	String msg = "Started on " + (new DateUtil()).getDateTime();
	        	        	Logger2.log(msg);
                			TimeZone timezone = TimeZone.getDefault();
                			msg = "Default timezone:" + timezone.getID() + " name:" + timezone.getDisplayName() + " dst:" + timezone.getDSTSavings();
		        	        Logger2.log(msg);
	        	        } catch (Exception e){
                    		Logger2.error(e);
	        	        }
	                }
                	Logger2.log(FixConstants.STARTUP_INFO);
                	Logger2.log("java version = " + System.getProperty("java.version"));
                	Logger2.log("os = " + System.getProperty("os.name"));
	            } catch (Exception e){
	            	// A failed log file setup is only reported in the window; startup goes on.
	            	logMessage("can't create log file " + logPath, false);
	            }
    		}
			// print gateway settings
			Logger2.log("CalreLor settings:\r\n" + settings.toString());
			// establish order routing connection and start local server; a later Login closes
			// the manager of the earlier one first, which may still listen
			if (connectionManager != null)
				connectionManager.close();
			connectionManager = new ConnectionManager(this, settings);
			connectionManager.setWriteDebug(settings.getBoolean("WriteDebug"));
		}
		// The settings file is loaded by now, so the size saved by onWindowClosing applies.
		setSize(settings.getIntOrDefault("MainWindow.Width", 700),
				settings.getIntOrDefault("MainWindow.Height", 550));
		centerWindow();
		// The window is shown only after the connection manager exists.
		setVisible(true);
	}

    // When eventThread is false, the text is queued to the event thread and this returns before
    // writing to Logger2. When it is true, the text goes only to Logger2.
    public void logMessage(String msgText, boolean eventThread) {
    	if (!eventThread){
            EventQueue.invokeLater(new OutputAppendTask(this, msgText));
        	if (!GatewayAdapter.debugMode) 
        		return;
    	}
    	Logger2.log(msgText);
    }

	public void logException(Exception e) {
		// Stack traces appear only when debug is enabled in the settings. This appends to logArea
		// directly, so call it on the event thread.
		if (settings.getDebugEnabled()) {
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(boas));
			logArea.append(boas.toString());
		}
	}

    // ConnectionManager closes the application when this yields null.
    public LoginPair getConfig() {
    	return gatewayFrame.getSession();
    }

    /** This is necessary even if it is empty. */
    public void onDirectLink(GatewayDirectLink link) {
    }

    public void exitGUI() {
        onWindowClosing();
    }

    // Saves the window size, then the settings file, closes the log and ends the JVM; this never
    // returns. Nothing can be logged after Logger2.close().
    public void onWindowClosing() {
        Dimension appSize = getSize();
        settings.setInt("MainWindow.Width", appSize.width);
        settings.setInt("MainWindow.Height", appSize.height);
        if (connectionManager != null){
        }
        GatewayAdapter.cleanupMktSrvr();
    	settings.saveToFile();
        Logger2.close();
    	System.exit(0);
    }

    // Uses integer halves. A 1920 x 1080 screen and a 700 x 550 window give x = 960 - 350 = 610
    // and y = 540 - 275 = 265. The result is negative when the window is larger than the screen.
    protected void centerWindow() {
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension appSize = getSize();
        screenSize.height /= 2;
        screenSize.width /= 2;
        appSize.height /= 2;
        appSize.width /= 2;
        int y = screenSize.height - appSize.height;
        int x = screenSize.width - appSize.width;
        setLocation(x, y);
    }

    static JTextArea getLogArea(MainWindow window) {
        return window.logArea;
    }

    static Border getBlackBorder() {
        return blackBorder;
    }
}
