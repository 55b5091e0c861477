package portfolio2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calvarel.ia.PortfolioIf;

/** The portfolios of the user's accounts, by account name; the risk side analyses them as one. */
public class MultiAccountPortfolio implements PortfolioIf {
    public static final String NAME = "All Accounts";

    private final Map<String, Portfolio> byAccount = new LinkedHashMap<>();

    public synchronized void put(String account, Portfolio portfolio) {
        byAccount.put(account, portfolio);
    }

    public synchronized boolean containsName(String account) {
        return byAccount.containsKey(account);
    }

    /** Takes the account's portfolio out; an account portfolio stops following its account. */
    public synchronized void remove(String account) {
        Portfolio p = byAccount.remove(account);
        if (p instanceof AccountPortfolio) {
            ((AccountPortfolio) p).getAccountType().getPortfolioSource().removePortfolioListener((AccountPortfolio) p);
        }
    }

    public synchronized Object getDbByKey(String account) {
        return byAccount.get(account);
    }

    public String getName() {
        return NAME;
    }

    /** The account portfolios, in the order they were put. */
    public synchronized List getPortfolios() {
        return new ArrayList(byAccount.values());
    }
}
