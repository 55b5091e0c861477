package trader.common.ui;

import jclient.ClientSession;
import jclient.Permissions;

/** The session's interface options: the stock-loan items (with the server's SLB feature, none before its features came), the show-position item, the permissions. */
public class UiConfig {
    private static final UiConfig INSTANCE = new UiConfig();

    public static UiConfig get() {
        return INSTANCE;
    }

    public boolean isStockLoanEnabled() {
        return ClientSession.getInstance().getQaFeatures() != null && ClientSession.getInstance().getQaFeatures().isSlb();
    }

    /** The position dialog needs account permission. */
    public boolean isShowPositionEnabled() {
        return ClientSession.getInstance().hasAccountPermission();
    }

    public Permissions getPermissions() {
        return ClientSession.getInstance().getPermissions();
    }
}
