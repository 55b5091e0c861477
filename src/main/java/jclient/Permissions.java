package jclient;

/** What the session's account may do with orders: trading needs a trading account, not a demo. */
public class Permissions {
    private final ClientSession session;

    Permissions(ClientSession session) {
        this.session = session;
    }

    /** The order permissions are the session's own. */
    public Permissions getOrderPermissions() {
        return this;
    }

    public boolean isColumn3685Enabled() {
        return session.hasTradingPermission();
    }
}
