package jfix;

/** An order request carrying a text, as a test request hands it on. */
public class OrderRequest {
    private final String text;

    public OrderRequest(String text) {
        this.text = text;
    }

    public String toString() {
        return "OrderRequest " + text;
    }
}
