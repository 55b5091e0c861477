package trader.common.factory;

import jclient.ClientSession;

/** Makes one tool window of the session, by name, and opens it again when asked. */
public abstract class ToolFactory {
    private final ClientSession session;
    private final String name;

    protected ToolFactory(ClientSession session, String name) {
        this.session = session;
        this.name = name;
    }

    public ClientSession getSession() {
        return session;
    }

    public String getName() {
        return name;
    }

    /** The tool's window while it is shown, else null. */
    public abstract ToolWindow getOpenWindow();

    public abstract void openWindow();
}
