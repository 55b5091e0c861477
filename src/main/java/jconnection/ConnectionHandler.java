package jconnection;

import java.awt.Window;
import java.util.Date;

import jauthentication.LoginContinuation;

import jclient.login.LoginHandler;

/** Told by a Connector how its connection goes. */
public interface ConnectionHandler {
    LoginHandler getLoginHandler();

    Window getWindow();

    /** The circuit that takes the service status messages; null before the first login. */
    ServiceCircuit getConnection();

    Session onConnectSucceeded();

    void onIdle();

    void onLockout();

    void onConnectFailed(String msg);

    void onDisconnectedEvent(ConnectionEvent event);

    void onError(String msg);

    void onSessionClosed();

    void onAuthRejected(LoginContinuation continuation);

    void onCompetingSession(LoginContinuation continuation, String displayableAddr, Date lastLoginTime);

    String getTypeCode();
}
