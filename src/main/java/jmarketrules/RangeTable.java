/*
 * Tests a price against a list of ranges, holding when any one contains it; MarketRule uses this
 * to choose its increment table.
 */
package jmarketrules;

/** The price ranges a market rule's table holds for. */
public class RangeTable {
    private final PriceRange[] ranges;

    public RangeTable(PriceRange[] ranges) {
        this.ranges = ranges;
    }

    /**
     * An empty table contains no price.
     */
    public boolean contains(double price) {
        for (PriceRange range : ranges) {
            if (range.contains(price)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return java.util.Arrays.toString(ranges);
    }
}
