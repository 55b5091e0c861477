package portfolio2;

import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The portfolios of the user's accounts, by account name. */
public class MultiAccountPortfolio {
    private final Map<String, Portfolio> byAccount = new LinkedHashMap<>();

    public synchronized void put(String account, Portfolio portfolio) {
        byAccount.put(account, portfolio);
    }

    public synchronized boolean containsName(String account) {
        return byAccount.containsKey(account);
    }

    public synchronized Object getDbByKey(String account) {
        return byAccount.get(account);
    }

    /** The accounts' portfolios. */
    public synchronized List getControllers() {
        return new ArrayList<>(byAccount.values());
    }
}
