package jconnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** A server address, with the local port to bind (0 for any) and whether to use SSL. */
public abstract class EndPoint {
    private final int localPort;
    private final String host;
    private final int port;
    private boolean useSsl;
    private boolean active = true;

    protected EndPoint(int localPort, String host, int port) {
        this.localPort = localPort;
        this.host = host;
        this.port = port;
    }

    /** The connection settings mark the end point in use or not. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    /** Opens a socket to the server. */
    public Socket open() throws IOException {
        Socket socket = useSsl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        try {
            if (socket instanceof SSLSocket) {
                SSLParameters params = ((SSLSocket) socket).getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) socket).setSSLParameters(params);
            }
            socket.bind(new InetSocketAddress(localPort));
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    public String toString() {
        return host + ":" + port;
    }
}
