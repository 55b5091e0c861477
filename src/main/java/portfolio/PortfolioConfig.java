package portfolio;

/**
 * The user's settings of the Portfolio page: whether it shows the positions and the orders, only
 * the selected account's positions, and the detailed view. controlFlag is a switch nothing sets:
 * it stays 0.
 */
public class PortfolioConfig {
    public static int controlFlag;

    private boolean accountFilter;
    private boolean detailedView;

    public boolean isPortfolioShown() {
        return true;
    }

    public boolean isOrdersShown() {
        return true;
    }

    public boolean isAccountFilter() {
        return accountFilter;
    }

    public void setAccountFilter(boolean accountFilter) {
        this.accountFilter = accountFilter;
    }

    public void setDetailedView(boolean detailedView) {
        this.detailedView = detailedView;
    }
}
