/*
 * Tests whether a price lies in a range with both ends included; a null low leaves the range open
 * below.
 */
package jmarketrules;

/** Prices from low to high, both included. */
public class PriceRange {
    private final Price low;
    private final Price high;

    public PriceRange(Price low, Price high) {
        this.low = low;
        this.high = high;
    }

    public boolean contains(double price) {
        // With low 1.00 and high 2.00, the prices 1.00 and 2.00 are both contained.
        return (low == null || low.getValue() <= price) && price <= high.getValue();
    }

    public String toString() {
        return low + "-" + high;
    }
}
