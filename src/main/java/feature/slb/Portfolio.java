package feature.slb;

/** A stock-loan lot shown under its holding's row: its id (description), text, quantity and average cost. */
public class Portfolio {
    private final String description;
    private final String text;
    private final int quantity;
    private final double averageCost;

    public Portfolio(String description, String text, int quantity, double averageCost) {
        this.description = description;
        this.text = text;
        this.quantity = quantity;
        this.averageCost = averageCost;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAverageCost() {
        return averageCost;
    }
}
