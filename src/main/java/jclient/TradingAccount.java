package jclient;

/** An account the session trades for, with its soft-dollar configuration. */
public class TradingAccount {
    private final Config config = new Config();
    private final String accountId;

    public TradingAccount(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config getConfig() {
        return config;
    }

    /** Whether the account's soft-dollar configuration is on. */
    public static class Config {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
