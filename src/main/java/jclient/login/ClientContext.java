package jclient.login;

import jconnection.EndPoint;

/** What a host program tells the client about itself: where its files are and whom it talks to. */
public abstract class ClientContext {
    private static ClientContext current;
    private boolean debug;

    protected ClientContext() {
        current = this;
    }

    /** The context made last, which the connection code asks for its end point. */
    public static ClientContext current() {
        return current;
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }

    public abstract String title();

    public abstract String settingsDirectory();

    public abstract EndPoint mainEndPoint();
}
