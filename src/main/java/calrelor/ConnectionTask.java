/*
 * Runs one login connection's read loop as a named task and reports any exception escaping that
 * loop to the owning manager as a failed login; start and end are logged either way.
 */
package calrelor;

import jutils.Logger2;
import jutils.NamedTask;

public class ConnectionTask extends NamedTask {
    LoginConnection connection;
    ConnectionManager handler;

    public ConnectionTask( ConnectionManager parent, LoginConnection conn, String name) {
        super( name);
        handler = parent;
        connection = conn;
    }

    @Override
    public void run() {
        Logger2.log("Starting");
        try {
            connection.runLoop();
        } catch (Exception ex) {
            handler.onLoginFailed(ex);
        }
        Logger2.log("Terminating");
    }
}
