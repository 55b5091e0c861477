package talrenex;

/** An amount of an execution, its commission (CommissionCache's), and the key it is under; EMPTY until one comes. */
public class PriceRecord {
    public static final PriceRecord EMPTY = new PriceRecord(Double.MAX_VALUE, null);

    private final double price;
    private final String key;

    public PriceRecord(double price, String key) {
        this.price = price;
        this.key = key;
    }

    public double getPrice() {
        return price;
    }

    public boolean equals(Object o) {
        return o instanceof PriceRecord && ((PriceRecord) o).price == price
                && jutils.Logger2.isEqual(key, ((PriceRecord) o).key);
    }

    public int hashCode() {
        return Double.hashCode(price);
    }
}
