/*
 * Listens on one port, accepts a single inbound circuit, wraps it in a LoginConnection for the
 * manager, then closes the listening socket. UI work is posted to the event queue: a reset at
 * start, a reconnect once a socket is accepted and an error notice on failure. close, called from
 * another thread, interrupts the thread and closes the socket so that a blocked accept ends.
 */
package calrelor;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerThread extends Thread {
    private ConnectionManager handler;
    private int port;
    private LoginConnection connection;
    /**
     * Volatile so close sees the socket opened on the run thread.
     */
    private volatile ServerSocket server;

    public ServerThread( ConnectionManager parent, String name, int pn) {
        super( name);
        handler = parent;
        port = pn;
    }

    @Override
    public void run() {
        try {
            EventQueue.invokeLater( new ResetTask(this));
            server = new ServerSocket( port);
            for (;;) {
                if ( isInterrupted()) {
                    throw new Exception("interrupted by user");
                }
                try {
                    Socket circuitSocket = server.accept();
                    connection = new LoginConnection(handler, circuitSocket);
                    EventQueue.invokeLater( new ReconnectTask(this));
                } catch (InterruptedIOException ex) {
                    continue;
                }
                // Leaves after the first accepted connection, and the finally block then closes
                // the listener.
                break;
            }
        } catch (Exception ex) {
            // A listener closed by its manager (see close) reports nothing.
            if (isInterrupted()) return;
            ErrorNotifyTask task = new ErrorNotifyTask(this, ex);
            EventQueue.invokeLater( task);
        } finally {
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /** Stops listening, as a later Login replaces the manager. */
    void close() {
        // Interrupting first lets run tell this shutdown apart from a real error when accept fails
        // on the closed socket.
        interrupt();
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ex) {
        }
    }

    static ConnectionManager getHandler( ServerThread thread) {
        return thread.handler;
    }

    static LoginConnection getConnection( ServerThread thread) {
        return thread.connection;
    }
}
