package talrenex;

/**
 * A quote request of an order: its key (a later request of the same key replaces it, by
 * sequence), the contract's quote path, its side (FIX tag 54, '1' a buy) and quantity, or a scaled
 * size.
 */
public class QuoteRequest {
    /** The size of a scaled request; Double.MAX_VALUE while unset. */
    public static class Scaling {
        private final double scaledSize;

        public Scaling(double scaledSize) {
            this.scaledSize = scaledSize;
        }

        public double getScaledSize() {
            return scaledSize;
        }
    }

    private final String key;
    private final long sequence;
    private final String cqPath;
    private final char side;
    private final double quantity;
    private final Scaling scaling;
    private int conId = -1;

    public QuoteRequest(String key, long sequence, String cqPath, char side, double quantity, Scaling scaling) {
        this.key = key;
        this.sequence = sequence;
        this.cqPath = cqPath;
        this.side = side;
        this.quantity = quantity;
        this.scaling = scaling;
    }

    public String getKey() {
        return key;
    }

    public long getSequence() {
        return sequence;
    }

    public String getCqPath() {
        return cqPath;
    }

    public char getSide() {
        return side;
    }

    public double getQuantity() {
        return quantity;
    }

    public boolean isScaled() {
        return scaling != null;
    }

    public Scaling getScaling() {
        return scaling;
    }

    public int getConId() {
        return conId;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }
}
