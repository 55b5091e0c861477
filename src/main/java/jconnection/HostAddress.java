package jconnection;

/** A gateway given by host name and port. */
public class HostAddress extends Gateway {
    public HostAddress(int localPort, String host, int port) {
        super(localPort, host, port);
    }

    public HostAddress(String host, int port) {
        this(0, host, port);
    }
}
