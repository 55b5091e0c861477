/*
 * Presents an AccountPortfolio as an AccountITF by reading the id and display name from its
 * account on every call. Equality and hashing use the account id alone.
 */
package portfolio2;

import jalvatra.api.AccountITF;

class AccountAdapter implements AccountITF {

    final AccountPortfolio portfolio;

    AccountAdapter(AccountPortfolio accountPortfolio) {
        super();
        portfolio = accountPortfolio;
    }

    public String account() {
        return AccountPortfolio.getAccount(portfolio).getId();
    }

    public String displayName() {
        return AccountPortfolio.getAccount(portfolio).getDisplayName();
    }

    @Override
    public int hashCode() {
        return account().hashCode();
    }

    /**
     * Equal to any AccountITF of any class whose account id matches. Null and non-AccountITF
     * objects are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof AccountITF)) {
            return false;
        } else {
            return account().equals(((AccountITF) obj).account());
        }
    }
}
