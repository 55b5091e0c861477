/*
 * Holds the gateway's process-wide state in static fields: context, session, API circuit,
 * connector, frame, user interface, status and login state. A login begins in creatGatewayMDSrvr,
 * which stores the params in the context and starts a Connector. cleanupMktSrvr stops the session
 * and clears the params so a new login can begin. Package helpers read and replace this state
 * through the static accessors, and initContext must run before the login calls, which read the
 * context.
 */
package calrelor;

import javax.swing.JFrame;

import jclient.ClientSession;

import jclient.login.LoginHandler;

import jconnection.Connector;
import jconnection.ServiceCircuit;

import jutils.Logger2;

import mivalia.DontObfuscate;

/** Bridge between IB Gateway GUI and IB Gateway backend. */
public class GatewayAdapter implements DontObfuscate {

    private static ClientSession serverHandler;
    
    private static GatewayContext context;
    
    private static ServiceCircuit connection;
    private static ConnectionListener connectionHandler;
    private static Connector connector;
    
    private static JFrame frame;
    
    private static IGatewayUserInterface userInterface;
    
    /**
     * statusIndex selects one of these three labels; setStatusIndex does not check the range, and
     * getStatusLabels returns this array itself, so a caller that changes an entry changes it for
     * every reader.
     */
    private static final String[] STATUS_LABELS = new String[]{"ON","Inactive","OFF"};  
    
    private static int statusIndex = 0;

    /** Competing-session state of the API login: 0 none, 1 dialog pending, 2 other session dropped. */
    private static int loginState = 0;
    
    public static boolean debugMode = false;

    private GatewayAdapter() { 
    }

   public static ConnectionParams gatewayConfig() {
        return ( ( debugMode || (context != null ) ) ? context.data() : null);
    }
   
   public static void initContext( GatewayContext ctx) {
       context = ctx;
       Logger2.initialize(ctx);
   } 
      
    public static void operate(  IGatewayUserInterface ui) {
        userInterface = ui;
    }

    /**
     * Params already in the context mean a login is active, so the call returns false and changes
     * nothing but the stored frame. In debug mode the params are stored and true is returned
     * without connecting. One ConnectionListener is created lazily and shared by every Connector,
     * while each accepted call makes a new Connector.
     */
    public static boolean creatGatewayMDSrvr( ConnectionParams cp, JFrame frm) {
        frame = frm;
        ConnectionParams currentConfig = context.data();
        if (debugMode || currentConfig == null) {
            context.data( cp);
            if( debugMode) return true;
            if( connectionHandler == null) {
                connectionHandler = new ConnectionListener();
            }
            connector = new Connector( connectionHandler);
            connector.connect( cp.getLogin());
            return true;
        }
        return false;
    }

    public static boolean gatewayTrustedIpAddress( String addr) {
        return userInterface.isTrustedIpAddress( addr);
    }

    public static void cleanupMktSrvr() {
        Logger2.log("called cleanupMktSrvr");
        if (!debugMode) {
            if (serverHandler != null) {
                serverHandler.stop( true);
                serverHandler = null;
            }
            // Clearing the params lets the next creatGatewayMDSrvr call start a login again.
            context.data(null);
        }
    }

    // Accessors for the gateway's helper classes.
    static GatewayContext getContext() {
        return context;
    }

    static ServiceCircuit getApiCircuit() {
        return connection;
    }

    static IGatewayUserInterface getUserInterface() {
        return userInterface;
    }

    static ClientSession getSession() {
        return serverHandler;
    }

    static ServiceCircuit setApiCircuit( ServiceCircuit conn) {
        connection = conn;
        return conn;
    }

    static ClientSession setSession( ClientSession session) {
        serverHandler = session;
        return session;
    }

    /** The context takes the login's params, or null when the login ends. */
    static LoginHandler<ConnectionParams> getLoginHandler() {
        // The method reference binds the context held when this is called, so a later initContext
        // does not redirect a handler already returned.
        return context::data;
    }

    static int getLoginState() {
        return loginState;
    }

    static void setLoginState( int state) {
        loginState = state;
    }

    static Connector getConnector() {
        return connector;
    }

    static JFrame getFrame() {
        return frame;
    }

    static int setStatusIndex( int index) {
        statusIndex = index;
        return index;
    }

    static int getStatusIndex() {
        return statusIndex;
    }

    static String[] getStatusLabels() {
        return STATUS_LABELS;
    }

}
