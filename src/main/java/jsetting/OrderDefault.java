package jsetting;

/** The default order size of a security type and symbol, 0 for none. */
public class OrderDefault {
    private final int quantity;

    OrderDefault(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }
}
