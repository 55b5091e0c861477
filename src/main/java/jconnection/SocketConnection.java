package jconnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import jauthentication.Authenticator;

/**
 * A TCP connection that reads session-layer messages until a relay takes its input over. An
 * outgoing connection opens its socket in runLoop; an accepted one is given its socket.
 */
public class SocketConnection {
    private final EndPoint endPoint;
    private Socket socket;
    private InputBuffer input;
    private OutputStream output;
    private Authenticator authenticator;
    private volatile boolean authenticating;
    private volatile boolean authenticated;
    private volatile boolean active = true;
    private volatile boolean closed;
    private volatile StreamReaderThread relay;
    private String tag = "";
    private String label = "";

    public SocketConnection(EndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public SocketConnection(Socket socket) throws IOException {
        this.endPoint = null;
        attach(socket);
    }

    private void attach(Socket socket) throws IOException {
        this.socket = socket;
        this.input = new InputBuffer(socket.getInputStream());
        this.output = socket.getOutputStream();
    }

    /**
     * Connects, calls onConnected and hands each message read to onMessage, until a relay is set
     * or the connection is closed here. Throws when the peer closes it or it breaks.
     */
    public void runLoop() throws Exception {
        if (socket == null) {
            attach(endPoint.open());
        }
        onConnected();
        try {
            while (relay == null) {
                Message message;
                while (relay == null && (message = Message.parse(input)) != null) {
                    onMessage(message);
                }
                if (relay == null && input.fill() < 0) {
                    throw new IOException("connection closed by " + endPoint);
                }
            }
        } catch (IOException e) {
            if (!closed) {
                throw e;
            }
        }
    }

    public void onConnected() {
    }

    /** While logging in, messages go to the authenticator. */
    public void onMessage(Message message) {
        if (authenticating && authenticator != null) {
            authenticator.onMessage(message);
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public InputBuffer getInput() {
        return input;
    }

    /** The relay reads this connection's input from now on, on its own thread. */
    public void setRelay(StreamReaderThread relay) {
        this.relay = relay;
        relay.start();
    }

    public synchronized void send(byte[] bytes) throws IOException {
        output.write(bytes);
        output.flush();
    }

    public void send(Message message) throws IOException {
        send(message.toBytes());
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void setAuthenticating(boolean authenticating) {
        this.authenticating = authenticating;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Sends what is written so far and ends the output side: the close is made here. */
    public void shutdown() {
        closed = true;
        try {
            if (socket != null && !socket.isClosed()) {
                socket.shutdownOutput();
            }
        } catch (IOException e) {
            // the socket is closed next
        }
    }

    /** Closes the connection here; reason 9 is a normal close. */
    public void disconnect(int reason) {
        closed = true;
        active = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    public String toString() {
        return tag + label + (socket != null ? socket.toString() : String.valueOf(endPoint));
    }
}
