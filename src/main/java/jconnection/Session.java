package jconnection;

/** The client side of a logged-in connection: takes what the server sends after the login. */
public interface Session {
    /** A message body of tag=value fields. */
    void processMessage(String message);

    /** The server's features message (type 4), a body of tag=value fields. */
    void processFeatures(String message);

    /** A data message of a type from Connector.SECURITY_DEFINITION on, a body of tag=value fields. */
    void processData(int type, String message);

    void onDisconnected(ConnectionEvent event);
}
