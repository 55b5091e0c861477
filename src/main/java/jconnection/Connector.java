package jconnection;

import java.util.Date;

import jauthentication.Authenticator;
import jauthentication.LoginCallback;
import jauthentication.LoginContinuation;

import jclient.login.ClientContext;
import jclient.login.Login;

import jutils.Logger2;

/**
 * Logs in to the API server (the context's main end point) on a thread of its own, then hands
 * what the server sends to the handler: farm status (type 1) to its circuit, bulletins (type 2)
 * and order reports (type 8) to the session, errors (type 3, text in tag 58) to onError, the server's features (type 4:
 * 6491 QA mode, 6542 the feature list, other flags) to the session's processFeatures.
 */
public class Connector {
    public static final int BULLETIN = 2;
    public static final int ERROR = 3;
    public static final int FEATURES = 4;
    /** Data the session parses by type: security definitions, exchange config, routing table, execution reports, account report, menu entries. */
    public static final int SECURITY_DEFINITION = 5;
    public static final int EXCHANGE_CONFIG = 6;
    public static final int ROUTING_TABLE = 7;
    public static final int EXECUTION_REPORT = 8;
    /** 9 is the login's (Authenticator.LOGIN). */
    public static final int ACCOUNT_REPORT = 14;
    public static final int MENU_ENTRY = 10;
    public static final int COMMISSION_REPORT = 12;
    /** The answer to a price-scan request (portfolio2.PcClient): 11 the request id, 58 the scan. */
    public static final int PRICE_SCAN = 21;
    /** The answer to a listing request (portfolio2.PcClient.requestListEx): 11 the request id, 58 the XML. */
    public static final int LISTING = 22;
    /** A file of the server (jutils.FileDownloader): asked with 11 the request id and 58 its path, answered with the same 11, 52 its time (ms, 0 when there is none) and 96 its bytes in base64. */
    public static final int FILE = 23;
    /** The answer to a confidence-level request (ia.var.VarBuilder): 11 the request id, 58 each conid's price moves. */
    public static final int CONFIDENCES = 24;
    /** The answer to a settlement request (portfolio2.PcClient.requestSettlement): 11 the request id, 58 the XML. */
    public static final int SETTLEMENT = 25;
    /** Risk scenarios and the risk metrics of contracts (riskrtp.RiskTransporter). */
    public static final int RISK_DATA = 26;
    /** A request of the client (jclient.Connection.send). */
    public static final int REQUEST = 11;
    /** The bars that answer a history query (11 the query's id, 58 the bars, "time open high low close volume" each, ';' between). */
    public static final int HISTORY_DATA = 13;
    /** A position of the account (jclient.PositionUpdate: 1 account, 6008 conid, 53 quantity, 44 market price, P&L). */
    public static final int POSITION_UPDATE = 15;

    private final ConnectionHandler handler;
    private volatile SocketConnection connection;
    private volatile Session session;
    private Login login;

    public Connector(ConnectionHandler handler) {
        this.handler = handler;
    }

    public synchronized void connect(Login login) {
        this.login = login;
        connect(ClientContext.current().mainEndPoint());
    }

    /** Logs in again with the last login, unless the current connection is logged in and open. */
    public synchronized void reconnect() {
        SocketConnection current = connection;
        if (current == null || !current.isAuthenticated() || current.getSocket().isClosed()) {
            connect(login);
        }
    }

    /** Logs in again at once, so that the server can drop the other session of this user. */
    public void disconnectSession(EndPoint endPoint) {
        connect(endPoint);
    }

    public void close(int reason) {
        SocketConnection current = connection;
        if (current != null) {
            current.disconnect(reason);
        }
    }

    /** False when there is no connection or the message could not be written. */
    public boolean send(Message message) {
        SocketConnection current = connection;
        try {
            if (current != null) {
                current.send(message);
                return true;
            }
        } catch (java.io.IOException e) {
            Logger2.error(e);
        }
        return false;
    }

    private synchronized void connect(EndPoint endPoint) {
        close(9);
        SocketConnection conn = new SocketConnection(endPoint) {
            @Override
            public void onConnected() {
                Authenticator auth = new Authenticator(this, new Callback(), login);
                auth.setService("API");
                setAuthenticator(auth);
                auth.start(true, !login.isResume());
            }

            @Override
            public void onMessage(Message message) {
                super.onMessage(message);
                if (message.getType() == ServiceCircuit.SERVICE_STATUS && handler.getConnection() != null) {
                    handler.getConnection().onMessage(message);
                } else if (message.getType() == BULLETIN && session != null) {
                    session.processMessage(message.body());
                } else if (message.getType() == ERROR) {
                    handler.onError(message.get(58));
                } else if (message.getType() == FEATURES && session != null) {
                    session.processFeatures(message.body());
                } else if (message.getType() >= SECURITY_DEFINITION && message.getType() != Authenticator.LOGIN && session != null) {
                    session.processData(message.getType(), message.body());
                }
            }
        };
        connection = conn;
        Thread reader = new Thread("Connector-" + endPoint) {
            public void run() {
                try {
                    conn.runLoop();
                    // a close made here ends the loop without an error, and is a disconnect too, unless a new connection replaced this one
                    if (conn.isAuthenticated() && connection == conn) {
                        handler.onDisconnectedEvent(new ConnectionEvent("closed"));
                    }
                } catch (java.io.IOException e) {
                    if (connection != conn) {
                        return;
                    }
                    if (conn.isAuthenticated()) {
                        conn.disconnect(9);
                        handler.onDisconnectedEvent(new ConnectionEvent(e.getMessage()));
                    } else {
                        handler.onConnectFailed(e.toString());
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                    handler.onConnectFailed(e.toString());
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Passes the login's outcome to the handler. */
    private class Callback implements LoginCallback {
        public void onMessage(String message) { }
        public void onLoginFailed(String userName) { handler.onConnectFailed(userName + ": login failed"); }
        public void onLoginStopped() { }
        public void onLoginTimedOut() { handler.onConnectFailed("login timed out"); }
        public void onLoginError() { handler.onConnectFailed("login error"); }
        public void onLoginFailed() { handler.onConnectFailed("login failed"); }
        public void onAccountInfo(String userId, int accountType) { login.setAccount(userId, accountType); }
        public void onAuthRejected(LoginContinuation continuation) { handler.onAuthRejected(continuation); }
        public void onCompetingSession(LoginContinuation continuation, String addr, Date lastLoginTime) {
            handler.onCompetingSession(continuation, addr, lastLoginTime);
        }
        public void onLoginSuccess() { session = handler.onConnectSucceeded(); }
        public void onLoginStarted() { }
    }
}
