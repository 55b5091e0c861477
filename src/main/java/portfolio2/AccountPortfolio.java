package portfolio2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalrotor.AccountType;
import jalrotor.PortfolioContext;

import jalvatra.api.AccountITF;

import portfolio.PortfolioEvent;

/**
 * The portfolio of one of the user's accounts: a position a holding of the account's portfolio as
 * the server reports it (the session's position updates, jalrotor.PortfolioContext), kept in step
 * with it.
 */
public class AccountPortfolio extends Portfolio implements ChangeListener {
    /** An account by its id; it shows as its id. */
    static class Account {
        private final String id;

        Account(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }

        String getDisplayName() {
            return id;
        }
    }

    private final Account account;
    private final AccountITF accountItf;

    public AccountPortfolio(String account, AccountType type) {
        super(type);
        this.account = new Account(account);
        accountItf = new AccountAdapter(this);
        PortfolioContext source = type.getPortfolioSource();
        source.addPortfolioListener(this);
        for (ControlFlags holding : source.getHoldings()) {
            take(holding);
        }
    }

    @Override
    public String getName() {
        return account.getId();
    }

    @Override
    public boolean isAccountSpecific() {
        return true;
    }

    public AccountITF getAccountItf() {
        return accountItf;
    }

    static Account getAccount(AccountPortfolio portfolio) {
        return portfolio.account;
    }

    public void stateChanged(ChangeEvent e) {
        if (e instanceof PortfolioEvent && ((PortfolioEvent) e).getData() instanceof ControlFlags) {
            take((ControlFlags) ((PortfolioEvent) e).getData());
        }
    }

    private void take(ControlFlags holding) {
        updatePosition(holding.getContractId(), holding.getSize());
    }
}
