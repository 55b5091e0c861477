package portfolio;

import jalrotor.AccountType;

import jclient.ClientSession;

import portfolio2.ControlFlags;

/**
 * The positions the Portfolio page takes: those of the primary and secondary accounts'
 * portfolios, of any account, or of the selected account alone while the account filter is on.
 */
public class PortfolioFilter {
    /** Told of each position the filter takes. */
    public interface Visitor {
        void visit(ControlFlags holding);
    }

    private final PortfolioConfig config;

    public PortfolioFilter(PortfolioConfig config) {
        this.config = config;
    }

    public boolean accepts(String account) {
        return !config.isAccountFilter() || account != null && account.equals(ClientSession.getInstance().getSelectedAccount().getAccountId());
    }

    /** Visits the holdings of the primary portfolio (the session's account) and of the secondary one. */
    public void visit(Visitor visitor) {
        if (!accepts(ClientSession.getInstance().getSelectedAccount().getAccountId())) {
            return;
        }
        for (AccountType type : new AccountType[] { AccountType.PRIMARY, AccountType.SECONDARY }) {
            for (ControlFlags holding : type.getPortfolioSource().getHoldings()) {
                visitor.visit(holding);
            }
        }
    }
}
