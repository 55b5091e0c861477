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
}
