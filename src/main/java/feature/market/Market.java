package feature.market;

/** The session's market display: its settings. */
public class Market {
    private final MarketSettings settings = new MarketSettings();

    public MarketSettings getMarketSettings() {
        return settings;
    }
}
