package jmarketrules;

/** The price rules of a contract's market: prices are whole multiples of the minimum tick. */
public class MarketRules {
    private final double minTick;

    public MarketRules(double minTick) {
        this.minTick = minTick;
    }

    public double roundPrice(double price) {
        return Math.round(price / minTick) * minTick;
    }
}
