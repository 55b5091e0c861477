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

    /** The account may trade the symbol on the exchange: a trading account, not a demo, trades everywhere. */
    public boolean hasPermission(String symbol, String exchange) {
        return session.hasTradingPermission();
    }

    /** Flags of holdings are set by a trading account. */
    public boolean canEditFlags() {
        return session.hasTradingPermission();
    }

    /** Shares go on loan with the server's stock-loan feature. */
    public boolean canUseShares() {
        return session.hasTradingPermission() && trader.common.ui.UiConfig.get().isStockLoanEnabled();
    }

    /** A holding's shares go on loan when some are lendable. */
    public boolean canUseSharesFor(portfolio2.ControlFlags holding) {
        return canUseShares() && portfolio2.ControlFlags.isAvailable(holding.getLendableQuantity());
    }
}
