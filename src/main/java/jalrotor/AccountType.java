package jalrotor;

/** The kind of account a portfolio holds: the user's default one, a what-if (virtual) one, away positions, or a primary/secondary account. */
public enum AccountType {
    DEFAULT, VIRTUAL, AWAY, PRIMARY, SECONDARY;

    private final PortfolioContext portfolioSource = new PortfolioContext();

    /** The account's portfolio as the server reports it. */
    public PortfolioContext getPortfolioSource() {
        return portfolioSource;
    }
}
