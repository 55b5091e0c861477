package feature.configure;

import jclient.ClientSession;

/** An account as the user names it: its alias from the session's account aliases, else the account itself. */
public class AccountAlias {
    private final String account;

    private AccountAlias(String account) {
        this.account = account;
    }

    public static AccountAlias forAccount(String account) {
        return new AccountAlias(account);
    }

    public String displayName() {
        String aliased = ClientSession.getInstance().getAccountAliases().applyAliases(account);
        return aliased.indexOf('/') < 0 ? aliased : aliased.substring(aliased.indexOf('/') + 1);
    }
}
