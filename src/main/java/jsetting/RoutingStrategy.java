package jsetting;

/** A route orders may take: SMART, or an exchange in a currency. ALL holds those of the last exchange config. */
public class RoutingStrategy {
    public static final RoutingStrategy SMART = new RoutingStrategy("SMART", null);
    public static RoutingStrategy[] ALL = { SMART };

    private final String exchange;
    private final String currency;

    public RoutingStrategy(String exchange, String currency) {
        this.exchange = exchange;
        this.currency = currency;
    }

    public String toString() {
        return currency == null ? exchange : exchange + "/" + currency;
    }
}
