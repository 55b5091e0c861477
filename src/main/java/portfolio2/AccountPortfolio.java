package portfolio2;

import jalrotor.AccountType;

import jalvatra.api.AccountITF;

/** An account's own portfolio, with the account as the risk plug-in knows it. */
public class AccountPortfolio extends Portfolio {
    private final AccountITF account;

    public AccountPortfolio(AccountType type, AccountITF account) {
        super(type);
        this.account = account;
    }

    public AccountITF getAccountItf() {
        return account;
    }
}
