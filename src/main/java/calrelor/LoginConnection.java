/*
 * A socket circuit for the gateway login, built either to dial a server with login params or
 * around an accepted socket without them. On connect it tags itself and, if it has params, runs an
 * Authenticator. The result reaches onAuthenticated through notifyAuthenticated, and
 * onAuthenticated reports either a failed login or a connected remote circuit to the manager.
 */
package calrelor;

import jauthentication.Authenticator;

import java.io.IOException;
import java.net.Socket;

import jclient.login.LoginParams;

import jconnection.EndPoint;
import jconnection.Message;
import jconnection.SocketConnection;

import ji18n.Language;

import jutils.Logger2;

public class LoginConnection extends SocketConnection {
    private final ConnectionManager handler;
    private final LoginParams loginParams;

    public LoginConnection( ConnectionManager parent, EndPoint server, LoginParams lp) {
        super( server);
        handler = parent;
        loginParams = lp;
    }

    public LoginConnection( ConnectionManager parent, Socket socket) throws IOException {
        super( socket);
        handler = parent;
        loginParams = null;
    }

    @Override
    public synchronized void onMessage( Message m) {
        if ( !GatewayAdapter.debugMode) {
            super.onMessage(m);
            // Outside debug mode the base class handles each message first, and only type 9 keeps
            // the circuit; any other type, and every message in debug mode, ends it.
            if (m.getType() == 9) {
                return;
            }
        }

        handler.onCircuitEnded( this, new Exception());
    }

    /**
     * Authenticate.
     */
    @Override
    public void onConnected() {
        setTag( "IBG-CTCI");
        // A connection built around an accepted socket has no params and skips authentication
        // here.
        if ( loginParams != null) {
            Authenticator auth = new Authenticator( this,
                                               new LoginListener(this), loginParams);
            setAuthenticator( auth);

            Logger2.log( "Sending connect request");
            // A resumable login resumes the earlier session instead of starting fresh, except in
            // debug mode.
            if ( !GatewayAdapter.debugMode && loginParams.isResume()) {
                auth.resume();
                return;
            }
            auth.start( true, true);
        }
    }

    /**
     * A failed login is reported and goes no further.
     */
    private synchronized void onAuthenticated() {
        setAuthenticating( false);
        if ( !isAuthenticated()) {
            String errMsg = Language.get( "Login_failed");
            handler.onLoginFailed( new LoginFailedMessage( errMsg));
            return;
        }
        handler.onRemoteConnected( this);
    }

    static ConnectionManager getHandler( LoginConnection conn) {
        return conn.handler;
    }

    static void notifyAuthenticated( LoginConnection conn) {
        conn.onAuthenticated();
    }
}
