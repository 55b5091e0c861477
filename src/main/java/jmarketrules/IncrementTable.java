package jmarketrules;

/** The increments of a market rule by low price, of one increment type. */
public class IncrementTable {
    private final int type;
    private final Increment[] increments;

    public IncrementTable(int type, Increment[] increments) {
        this.type = type;
        this.increments = increments;
    }

    /** The step of the highest low price at or below the price; 0 below the first. */
    public double getStep(double price) {
        double step = 0;
        double low = Double.NEGATIVE_INFINITY;
        for (Increment increment : increments) {
            if (increment.getLow() <= price && increment.getLow() >= low) {
                low = increment.getLow();
                step = increment.getStep();
            }
        }
        return step;
    }

    public String toString() {
        return type + java.util.Arrays.toString(increments);
    }
}
