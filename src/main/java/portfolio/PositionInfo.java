package portfolio;

/** A position as the Portfolio page's filter sees it: its account. */
public class PositionInfo {
    private final String account;

    public PositionInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
