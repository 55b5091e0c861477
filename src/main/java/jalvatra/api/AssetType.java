package jalvatra.api;

/** The kind of a risk-feed contract; options and futures derive from an underlying. */
public enum AssetType {
    STOCK("Stock", false),
    INDEX("Index", false),
    FUTURE("Future", true),
    OPTION("Option", true),
    CASH("Cash", false);

    private final String assetTypeName;
    private final boolean derivative;

    AssetType(String assetTypeName, boolean derivative) {
        this.assetTypeName = assetTypeName;
        this.derivative = derivative;
    }

    public String getAssetTypeName() {
        return assetTypeName;
    }

    public boolean isDerivative() {
        return derivative;
    }
}
