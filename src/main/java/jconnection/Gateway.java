package jconnection;

/** The end point of a broker server that a login goes to. */
public abstract class Gateway extends EndPoint {
    protected Gateway(int localPort, String host, int port) {
        super(localPort, host, port);
    }
}
