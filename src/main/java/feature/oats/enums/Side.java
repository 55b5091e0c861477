package feature.oats.enums;

/** The side of an order, as it is shown. */
public enum Side {
    BUY("Buy"), SELL("Sell");

    private final String displayName;

    Side(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
