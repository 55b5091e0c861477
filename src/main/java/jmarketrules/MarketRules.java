package jmarketrules;

import java.math.BigDecimal;

/** The price rules of a contract's market: prices are whole multiples of the minimum tick,
 * taken in decimal so that 100.1 stays 100.1 and not 100.10000000000001. */
public class MarketRules {
    private final double minTick;

    public MarketRules(double minTick) {
        this.minTick = minTick;
    }

    /** The factor the stream's prices are scaled by: they come in whole units. */
    public int getMultiplier() {
        return 1;
    }

    public double roundPrice(double price) {
        return BigDecimal.valueOf(minTick).multiply(BigDecimal.valueOf(Math.round(price / minTick))).doubleValue();
    }
}
