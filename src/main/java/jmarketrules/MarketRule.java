package jmarketrules;

/**
 * A market rule of a security definition (tag 6031 its id): the price increments by price, in a
 * first table and a second one, each with the price ranges it holds for.
 */
public class MarketRule {
    private final int id;
    private final boolean combinedKey;
    private final IncrementTable increments1;
    private final RangeTable ranges1;
    private final IncrementTable increments2;
    private final RangeTable ranges2;

    public MarketRule(int id, boolean combinedKey, IncrementTable increments1, RangeTable ranges1,
            IncrementTable increments2, RangeTable ranges2) {
        this.id = id;
        this.combinedKey = combinedKey;
        this.increments1 = increments1;
        this.ranges1 = ranges1;
        this.increments2 = increments2;
        this.ranges2 = ranges2;
    }

    /** The text of a price of a rule's market. */
    public static final java.text.DecimalFormat PriceFormat = new java.text.DecimalFormat("0.00####");

    private int multiplier = 1;

    /** The multiplier of the contract whose definition names the rule (ContractDetails.define); 1 for the definition's own. */
    public int getMultiplier() {
        return multiplier;
    }

    /** The rule as a contract of this multiplier has it: the contracts of one definition may share its rules. */
    public MarketRule withMultiplier(int multiplier) {
        MarketRule rule = new MarketRule(id, combinedKey, increments1, ranges1, increments2, ranges2);
        rule.multiplier = multiplier;
        return rule;
    }

    /** The factor a price of the rule's market is shown by: the definitions give prices in whole units. */
    public int getPriceMultiplier() {
        return 1;
    }

    /** The text of an amount of the rule's market: in thousands and cents, as ExecGroup shows its amounts without a rule. */
    public String format(double value) {
        return new java.text.DecimalFormat("#,##0.00####").format(value);
    }

    public int getId() {
        return id;
    }

    /**
     * The price step at the price: from the first table where its ranges hold the price (or it has
     * none), else from the second; 0 when neither has one.
     */
    public double getIncrement(double price) {
        if (increments1 != null && (ranges1 == null || ranges1.contains(price))) {
            return increments1.getStep(price);
        }
        if (increments2 != null && (ranges2 == null || ranges2.contains(price))) {
            return increments2.getStep(price);
        }
        return 0;
    }

    public String toString() {
        return "rule " + id + (combinedKey ? " combined " : " ") + increments1 + " " + ranges1 + " " + increments2 + " " + ranges2;
    }
}
