package portfolio2;

/**
 * A position's values (its contract, size, average cost and price, description, market value), the base
 * of portfolio2.Position; with the rounding of position quantities, and a flag the portfolio code tests
 * and nothing sets: it stays off.
 */
public class ControlFlags {
    /** The market value before any price came. */
    public static final double MISSING = -2147483648.0d;

    public static int round(double value) {
        return (int) Math.round(value);
    }

    public static boolean bypass;

    // Opaque values a holder's dependency state reads and nothing sets: they stay 0.
    public int getVersion() {
        return 0;
    }

    public double getFirstPart() {
        return 0;
    }

    public double getSecondPart() {
        return 0;
    }

    protected int contractId;
    private double size;
    private double averageCost;
    private double averagePrice;
    private String description;
    private double marketValue = MISSING;

    public int getContractId() {
        return contractId;
    }

    public boolean isSymbolKeyed() {
        return false;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getPos() {
        return size;
    }

    /** A position with a size counts; one closed to zero does not. */
    public boolean isActive() {
        return size != 0;
    }

    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    /** Takes the other's cost, price, description and market value; the key and size stay. */
    protected void copyValues(ControlFlags other) {
        averageCost = other.averageCost;
        averagePrice = other.averagePrice;
        description = other.description;
        marketValue = other.marketValue;
    }

    // A holding of an account portfolio (jalrotor.PortfolioContext), as the server's position updates give it.
    private String name;
    private String currency;
    private jfix.DescriptionFormatter status;
    private double marketPrice;
    private double unrealizedPnl;
    private double realizedPnl;
    private double weight;
    private boolean lastToLiquidate;
    private jclient.ContractDetails contractDetails;

    // As an order of the Portfolio page (portfolio.PortfolioPanel; jclient.BasePortfolioPanel makes one of
    // each of the session's orders, with its own number and description): one of the portfolio's, neither
    // restricted nor hidden.
    public int getId() {
        return contractId;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isPortfolioOrder() {
        return true;
    }

    public jfix.DescriptionFormatter getFormatter() {
        return status;
    }

    /** Takes the server's values of the position. */
    public void update(jclient.PositionUpdate update) {
        contractId = update.getConid();
        name = update.getSymbol();
        currency = update.getCurrency();
        status = update.getSecType() == null ? null : jfix.DescriptionFormatter.fromString(update.getSecType());
        size = update.getPosition();
        averageCost = update.getAverageCost();
        marketPrice = update.getMarketPrice();
        marketValue = update.getMarketValue();
        unrealizedPnl = update.getUnrealizedPnl();
        realizedPnl = update.getRealizedPnl();
    }

    /** The holding's security type. */
    public jfix.DescriptionFormatter getStatus() {
        return status;
    }

    /** The contract's symbol. */
    public String getName() {
        return name;
    }

    /** The currency of the holding's amounts (a cash holding's name and symbol make its pair). */
    public String getSymbol() {
        return currency;
    }

    public String getCurrency() {
        return currency;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    /** The unrealized P&L: the market value less what the position cost. */
    public double getCost() {
        return unrealizedPnl;
    }

    /** The realized P&L of the quantity closed. */
    public double getPrice() {
        return realizedPnl;
    }

    /** The cash of the holding not settled yet: the server reports none. */
    public double getProfitLoss() {
        return 0;
    }

    /** The holding's share of its portfolio's market value. */
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getPosition() {
        return round(size);
    }

    public double getExactPosition() {
        return size;
    }

    /** Marked to be liquidated last. */
    public boolean isTradable() {
        return lastToLiquidate;
    }

    public void setTradable(boolean lastToLiquidate) {
        this.lastToLiquidate = lastToLiquidate;
    }

    /** A position that can be marked to be liquidated last: one with a size. */
    public boolean isExpired() {
        return size != 0;
    }

    public boolean isLocked() {
        return false;
    }

    /** A cash balance (no contract to trade or to ask details of). */
    public boolean isSellable() {
        return contractId == 0;
    }

    /** A currency holding, shown as its pair. */
    public boolean isSettled() {
        return status == jfix.DescriptionFormatter.CASH;
    }

    public boolean isPending() {
        return false;
    }

    public jclient.ContractDetails getContractDetails() {
        return contractDetails;
    }

    public void setContractDetails(jclient.ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    public jclient.ContractDetails getContract() {
        return contractDetails;
    }

    /** The stock-loan lots of the holding: the server reports none. */
    public java.util.List getLendingEntries() {
        return java.util.Collections.EMPTY_LIST;
    }

    /** A holding expands into its stock-loan lots. */
    public boolean canExpand(jclient.ContractDetails contract) {
        return !getLendingEntries().isEmpty();
    }

    public double getLendableQuantity() {
        return 0;
    }

    public static boolean isAvailable(double quantity) {
        return quantity > 0;
    }
}
