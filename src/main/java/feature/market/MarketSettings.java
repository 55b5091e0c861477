package feature.market;

/** Whether quantities are shown in market units (lots). */
public class MarketSettings {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
