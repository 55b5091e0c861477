package jalrotor.portfolio;

/** The kinds of account portfolio table: the primary account's (with drill-down), a secondary account's, an FX and a standard one. */
public enum PortfolioType {
    PRIMARY, SECONDARY, FX, STANDARD;

    /** The key of the table's settings (and of their dialog). */
    public String getSettingsKey() {
        return name();
    }
}
