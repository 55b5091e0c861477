package jclient;

/** One price of a contract's stream: its type, the price, and whether it belongs to a snapshot. */
public class TickUpdate {
    private final PriceType type;
    private final double price;
    private final boolean snapshot;

    public TickUpdate(PriceType type, double price, boolean snapshot) {
        this.type = type;
        this.price = price;
        this.snapshot = snapshot;
    }

    public PriceType getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSnapshot() {
        return snapshot;
    }
}
