package jmarketrules;

import java.math.BigDecimal;

/** The price rules of a contract's market: prices are whole multiples of the step its market rule
 * gives at the price (the minimum tick without one), taken in decimal so that 100.1 stays 100.1
 * and not 100.10000000000001. */
public class MarketRules {
    private final double minTick;
    private volatile MarketRule rule;

    public MarketRules(double minTick) {
        this.minTick = minTick;
    }

    /** The market rule of the contract's security definition, or null. */
    public MarketRule getRule() {
        return rule;
    }

    public void setRule(MarketRule rule) {
        this.rule = rule;
    }

    /** The factor the stream's prices are scaled by: they come in whole units. */
    public int getMultiplier() {
        return 1;
    }

    public double roundPrice(double price) {
        final MarketRule rule = this.rule;
        final double step = rule != null && rule.getIncrement(price) > 0 ? rule.getIncrement(price) : minTick;
        return BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(Math.round(price / step))).doubleValue();
    }
}
