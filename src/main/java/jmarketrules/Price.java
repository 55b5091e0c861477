package jmarketrules;

/** A price of a market rule, as the message wrote it. */
public class Price {
    private final double value;

    public Price(String text) {
        value = Double.parseDouble(text.trim());
    }

    public double getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
