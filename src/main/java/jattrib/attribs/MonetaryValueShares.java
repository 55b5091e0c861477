package jattrib.attribs;

/** A quantity given as a monetary value rather than shares. */
public class MonetaryValueShares {
    public static String format(double value) {
        return new java.text.DecimalFormat("#,##0.00").format(value);
    }
}
