package iserver;

import java.util.Map;

/** Where the program runs: in the client, not on a server, so no server-wide cache map. */
public class ServerContext {
    private static final ServerContext INSTANCE = new ServerContext();

    public static ServerContext getInstance() {
        return INSTANCE;
    }

    public boolean isServer() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    public Map getCacheMap() {
        return null;
    }
}
