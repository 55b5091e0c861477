package calrelor;

import ji18n.Language;

import jconnection.HostAddress;

/**
 * The ConnectionManager is an CalreLor class which
 * (1) holds CalreLor-specific connection instances (e.g. hosts),
 * (2) manages logging into the gateway,
 * (3) and initiating and maintaining the gateway connections
 */
public class ConnectionManager {

    /**
     * Upper bound in ms for each join in stopThread. A thread still running after this is left
     * running.
     */
    private static final int TIMEOUT_MS = 1000;

    // connection settings read from the config
    private String remoteHostOrderRouting;
    private int remotePortOrderRouting;
    private String remoteHostApi;
    private int remotePortApi;
    private int localPort;
    private int localServerPort;
    private int localApiPort;
    private boolean useSsl;
    private LoginPair accountInfo;

    // The structure of circuits is:
    // client <-> local server <-> remote server
    // So the local server has two circuits: 1 to the client and 1 to the remote server.
    private LoginConnection apiCircuit; // local <-> remote
    private LoginConnection orderCircuit; // client <-> local
    // Relay dispatchers
    private ThrottledRelay clientDispatcher; // client <-> local
    private ThrottledRelay localDispatcher; // local <-> remote
    private ConnectionTask loginThread;
    private ConnectionParams localMdServer;
    private ServerThread serverSocketThread;
    private boolean loggedIn = false;
    private boolean writeDebug = false;
    private volatile boolean closed = false;
    
    private MainWindow mainWindow;

    private GatewayConfig settings;
    /**
	 * @param b whether the relays write debug output
	 */
	public void setWriteDebug(boolean b) {
		writeDebug = b;
	}

	/**
     * Constructs a new ConnectionManager object, called by the mainWindow.
     *
     * @param mainWindow link to the mainWindow controller
     * @param settings link to the config parameters
     */
    public ConnectionManager(MainWindow mainWindow, GatewayConfig settings) {
        this.mainWindow = mainWindow;
        this.settings = settings;
        // Read once here. Only redirect() changes the order routing host and port afterwards.
        remoteHostOrderRouting = settings.getProperty("RemoteHostOrderRouting");
        remotePortOrderRouting = settings.getInt("RemotePortOrderRouting");
        localPort = settings.getInt("LocalPort");
        localServerPort = settings.getInt("LocalServerPort");
        useSsl = settings.getBoolean("UseSSL");
        // RemoteHostAPI, RemotePortAPI and LocalApiPort are optional. When absent, the fields stay
        // null or 0, and startLocalMarketServer then falls back to the order routing address or
        // skips the market server.
        boolean discrete = settings.hasProperty("RemoteHostAPI");
        if (!GatewayAdapter.debugMode){
	        if (discrete)
	        	remoteHostApi = settings.getProperty("RemoteHostAPI");
	        discrete = settings.hasProperty("RemotePortAPI");
        }
        if (!GatewayAdapter.debugMode){
	        if (discrete)
	        	remotePortApi = settings.getInt("RemotePortAPI");
	        discrete = settings.hasProperty("LocalApiPort");
        }
        if (discrete)
        	localApiPort = settings.getInt("LocalApiPort");
        //get login info
        accountInfo = mainWindow.getConfig();
        if (!GatewayAdapter.debugMode && accountInfo == null){
        	mainWindow.onWindowClosing();
            return;
        }
        // connect
        connectToRemote();
    }

    /**
     * Called when the remote server sends a REDIRECT message indicating the new point of connection.
     * The function stops the login thread, logs the redirect, and connects to the new address.
     *
     * @param host the IP address of the server being redirected to
     * @param port the port of the server being redirected to
     */    
    public void redirect(String host, int port) {
        // Stops the pending login before starting a new one, so at most one login thread is
        // tracked.
        stopThread(loginThread);
        loginThread = null;
        log("Being redirected to " + host + ":" + port);
        remoteHostOrderRouting = host;
        remotePortOrderRouting = port;
        connectToRemote();
    }

    /**
     * Called when the login to the remote server succeeded.
     * Updates the window title and joins the remote connection with the local client connection,
     * or closes it when no local client is connected.
     *
     * @param circuit the connection to the remote server
     */    
    public void onRemoteConnected(LoginConnection circuit) {
    	mainWindow.setOrderRoutingServerStatus(true, 0);
    	stopThread(loginThread);
        loginThread = null;
        loggedIn = true;
        log("Connected to remote: " + circuit.getSocket().toString());
        // Example result: "Interactive Brokers Gateway.  <order account label>: <user>.  <API
        // account label>: <account>." The final period is always appended.
        String title = "Interactive Brokers Gateway";
        boolean noAccount = accountInfo.getPrimaryLogin().isEmpty();
        if (!GatewayAdapter.debugMode){
        	if (!noAccount)
        		title += ".  " + Language.getText("Gateway_Order_Routing_Account") + 
        			": " + accountInfo.getPrimaryLogin().getUserName();
        	noAccount = accountInfo.getSecondaryLogin().isEmpty();
        }
    	if (!noAccount){
    		title += ".  " + Language.getText("Gateway_API_Account") + 
    				": " + accountInfo.getSecondaryLogin().getAccount();
    	}
        mainWindow.setTitle(title + ".");
        if (!GatewayAdapter.debugMode) {
        	// With no local client attached, the remote login is dropped and the gateway waits for
        	// a client. onConnectRequest then logs in again. Status 3 marks this waiting state.
        	if (orderCircuit == null) {
        		mainWindow.setOrderRoutingServerStatus(false, 3);
        		closeCircuit(circuit);
        		startLocalOrderServer();
        		return;
        	}
            apiCircuit = circuit;
        }
        // Requires both orderCircuit and apiCircuit to be set.
        establishCircuits();
    }

    /**
     * Called if the login to the remote server failed.
     *
     * @param e the login failure
     */
    public void onLoginFailed(Exception e) {
    	mainWindow.setOrderRoutingServerStatus(false, 2);
        stopThread(loginThread);
        loginThread = null;
        String msg;
    	// A rejection after an earlier successful login is reported as the remote being down;
    	// before any login it is reported as a bad user name.
    	if (!GatewayAdapter.debugMode && (e instanceof LoginRejectedException)){
    		if (accountInfo.getPrimaryLogin().isDemo()){
    			msg = "Order routing login failed: The demo system is not currently available. Please try again later.";
    		} else if (loggedIn){
    			msg = "Order routing login failed: remote system is down";
    		} else {
    			msg = "Order routing login failed: " + Language.getText("BadUsername");
    		}
    	} else if (!GatewayAdapter.debugMode && (e instanceof BadUsernameException)){
    		msg = "Order routing login failed: " + Language.getText("BadUsername");
    	} else {
    		msg = "Order routing login failed: " + e.toString();
    	}
    	log(msg);
        if (!GatewayAdapter.debugMode) {
            mainWindow.logException(e);
            // A LoginFailedMessage before any successful login reopens the settings frame and does
            // not restart the local server, so the user must re-enter the login.
            if (e instanceof LoginFailedMessage){
            	if (!loggedIn){
            		mainWindow.showErrorMessageDialog(msg);
              		mainWindow.getGatewayFrame().setVisible(true);
            		return;
            	}
            }
        }
        if (!GatewayAdapter.debugMode && orderCircuit != null)
            closeDispatchers();
        // In every other case, listening for local clients resumes.
        startLocalOrderServer();
    }

    /**
     * Called when the local server gets a connect request.
     * Accepts the connection if it comes from a trusted host and connects to the remote server;
     * otherwise closes it and waits for the next request.
     *
     * @param circuit the connection of the local client
     */
    public void onConnectRequest(LoginConnection circuit) {
        log("Received connect request: " + circuit);
        // Listening stops while a request is handled, so one client is served at a time. Every
        // path below either connects or restarts listening.
        stopThread(serverSocketThread);
        serverSocketThread = null;
        // Trust is decided on the peer's textual IP address.
        boolean ok = GatewayAdapter.gatewayTrustedIpAddress(circuit.getSocket().getInetAddress().getHostAddress());
        mainWindow.setOrderRoutingClientStatus(ok);
        if (!GatewayAdapter.debugMode) {
            if (ok) {
                // Stored before connecting so onRemoteConnected finds a client and pairs the two
                // circuits.
                orderCircuit = circuit;
                connectToRemote();
                return;
            }
            log("Refused to accept connect request: not from trusted host");
            closeCircuit(circuit);
        }
        startLocalOrderServer();
    }

    /**
     * Called if the local server cannot wait for connect requests.
     * Shows the error and closes the application.
     *
     * @param e the error
     */    
    public void onServerSocketError(Exception e) {
        mainWindow.setOrderRoutingClientStatus(false);
        serverSocketThread = null;
        final String t = System.getProperty("line.separator");
        String message = "Not able to wait for connect request on port " +
                settings.getProperty("LocalServerPort") + "." +
                t + e.toString() + t + "Please fix the problem and restart this application.";
        log(message);
        mainWindow.logException(e);
        mainWindow.showErrorMessageDialog(message);
        // A listening failure is fatal: the application exits.
        mainWindow.onWindowClosing();
    }

    /** Called when the order-routing login names the user's account. */
    public void setAccount(String account, int accountType) {
        accountInfo.getPrimaryLogin().setAccount(account, accountType);
    }

    /** Logs that the local server waits for a connect request. */
    public void logWaitingForConnect() {
        log("---Fix msg(Order routing) server waiting for connect request on port " + localServerPort);
    }

    /**
     * Called if the connection between client...gateway...remote needs to be ended.
     * Indicates the circuit ends, and closes down the associated Dispatchers.
     *
     * @param circuit the connection that ended, or null
     * @param e the cause
     */    
    public void onCircuitEnded(LoginConnection circuit, Exception e) {
    	if (e instanceof BandwidthException){
            log("Circuit ended: " + e.getMessage());
            if (GatewayAdapter.debugMode)
            	log("Circuit ended: ");
        } else {
            log("Circuit ended: ");
        }
        mainWindow.logException(e);
    	mainWindow.setOrderRoutingClientStatus(false);
        // A null circuit means establishCircuits itself failed; both circuits are then torn down.
        if (GatewayAdapter.debugMode || circuit == null || circuit == apiCircuit) {
            if (circuit == apiCircuit)
                log("Connection to remote broken: " + e.toString());
            mainWindow.setOrderRoutingServerStatus(false, 1);
            if (!GatewayAdapter.debugMode) {
                closeDispatchers();
                startLocalOrderServer();
                return;
            }
        }
        if (circuit == orderCircuit) {
            log("Connection to local broken: " + e.toString());
            mainWindow.setOrderRoutingServerStatus(false, 3);
        }
        closeDispatchers();
        startLocalOrderServer();
    }

    /** Ends the circuits and stops listening, before a later Login makes a new manager. */
    public void close() {
        closed = true;
        stopThread(loginThread);
        loginThread = null;
        closeDispatchers();
        if (serverSocketThread != null) {
            serverSocketThread.close();
            // A listener not bound yet binds, sees the interrupt and closes: the port is free after.
            stopThread(serverSocketThread);
            serverSocketThread = null;
        }
    }

    /** Writes a message to the gateway log. */
    private void log(String msg) {
        mainWindow.logMessage(msg, true);
    }

    //--------------------
    // PRIVATE
    //--------------------

    private void connectToRemote() {
        // The primary login starts the order routing login thread. The secondary login starts the
        // local market data server. Each is enabled independently.
        if (!GatewayAdapter.debugMode && accountInfo == null)
            return;
        boolean enabled = !accountInfo.isPrimaryInactive();
        if (!GatewayAdapter.debugMode){
            if (enabled){
                log("Contacting " + remoteHostOrderRouting + ":" +
                        remotePortOrderRouting + " as user " + accountInfo.getPrimaryLogin().getUserName());
                // start primary connection
                HostAddress orderRoutingHost = new HostAddress(localPort, remoteHostOrderRouting, remotePortOrderRouting);
                orderRoutingHost.setUseSsl(useSsl);
                LoginConnection primaryConnection = new LoginConnection(this, orderRoutingHost, accountInfo.getPrimaryLogin());
                loginThread = new ConnectionTask(this, primaryConnection, "IBGCTCI-Login");
                loginThread.start();
            }
            enabled = !accountInfo.isSecondaryInactive();
        }
        if (!enabled) return;
        log("Contacting " + (remoteHostApi != null ? remoteHostApi : remoteHostOrderRouting) + ":" +
                (remotePortApi != 0 ? remotePortApi : remotePortOrderRouting) + " as user " + accountInfo.getSecondaryLogin().getUserName());
        startLocalMarketServer();
    }

    private synchronized void startLocalOrderServer() {
        // The local order server runs only with a primary login and a nonzero LocalServerPort.
        if (GatewayAdapter.debugMode || 
        		accountInfo.getPrimaryLogin().isEmpty() || localServerPort == 0) {
            log("no local mkt server setting for \"order route\" and \"LocalServerPort\"");
            return;
        }
        // A non-null serverSocketThread means it is already listening, which keeps a second
        // listener off the same port; the event thread and the login threads both come here.
        // After close() no listener is started again.
        if (GatewayAdapter.debugMode || serverSocketThread != null || closed)
            return;
        serverSocketThread = new ServerThread(this, "ServerSocket", localServerPort);
        serverSocketThread.start();
    }

    /**
     * One relay per direction; only the client-to-remote relay has the limit enabled. Any failure
     * here tears down both circuits through onCircuitEnded(null, e).
     */
    private void establishCircuits() {
        try {
            orderCircuit.setLabel("IGB-Client");
            clientDispatcher = new ThrottledRelay(this, "IGB-CCP-Dispatcher", orderCircuit, apiCircuit);
            clientDispatcher.setDebugEnabled(writeDebug);
            clientDispatcher.setLimitEnabled(true);
            orderCircuit.setRelay(clientDispatcher);

            apiCircuit.setLabel("IBG-CCP");
            localDispatcher = new ThrottledRelay(this, "IGB-Client-Dispatcher", apiCircuit, orderCircuit);
            localDispatcher.setDebugEnabled(writeDebug);
            apiCircuit.setRelay(localDispatcher);

            log("Circuit established: " + orderCircuit.toString() + " <=> " +
                    apiCircuit.toString());
        } catch (Exception e) {
        	onCircuitEnded(null, e);
        }
    }

    private void startLocalMarketServer() {
        if (GatewayAdapter.debugMode || 
        		accountInfo.getSecondaryLogin().isEmpty() || localApiPort == 0){
            log("no local mkt server setting for \"market data\" and \"LocalApiPort\"");
            return;
        }
        // The parameters are built once and reused on later calls.
        if (GatewayAdapter.debugMode || localMdServer == null){
        	HostAddress remoteHost = new HostAddress(
            		GatewayAdapter.debugMode || remoteHostApi != null? remoteHostApi: remoteHostOrderRouting,
            		GatewayAdapter.debugMode || remotePortApi != 0? remotePortApi: remotePortOrderRouting);
            localMdServer = new ConnectionParams(remoteHost,
                    accountInfo.getSecondaryLogin(), localApiPort, accountInfo.getName(), settings.getBoolean("Internal"));
        }
        // A false result is logged as the server already running.
        if (GatewayAdapter.debugMode || GatewayAdapter.creatGatewayMDSrvr(localMdServer, mainWindow.getGatewayFrame()))
        	return;
        log("Local mkt server already started at " + localApiPort);
    }

    /** Interrupts the thread and waits up to TIMEOUT_MS for it to end. */
    private void stopThread(Thread thread) {
        if (!GatewayAdapter.debugMode) {
            if (thread == null)
            	return;
            thread.interrupt();
        }
        try {
            thread.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            // Swallow exceptions
        }
    }

    /** Closes a connection. */
    private void closeCircuit(LoginConnection circuit) {
        if (!GatewayAdapter.debugMode) {
            if (circuit == null)
                return;
            log("Closing " + circuit);
            circuit.setActive(false);
            circuit.shutdown();
        }
        circuit.disconnect(9);
    }

    /**
     * Relays are stopped before their connections are closed. Each field is set to null, so a
     * second call does nothing.
     */
    private void closeDispatchers() {
        ThrottledRelay relay = localDispatcher;
        if (!GatewayAdapter.debugMode) {
            if (relay != null) {
                stopThread(localDispatcher);
                localDispatcher = null;
            }
            relay = clientDispatcher;
        }
        if (relay != null) {
            stopThread(clientDispatcher);
            clientDispatcher = null;
        }
        LoginConnection connection = apiCircuit;
        if (!GatewayAdapter.debugMode) {
            if (connection != null) {
                closeCircuit(apiCircuit);
                apiCircuit = null;
            }
            connection = orderCircuit;
        }
        if (connection == null)
            return;
        closeCircuit(orderCircuit);
        orderCircuit = null;
    }
}
