package jmarketrules;

/** From a low price on, prices move in steps of units times ten to the minus scale, e.g. 5 at scale 2 is 0.05. */
public class Increment {
    private final Price low;
    private final double step;

    public Increment(Price low, int scale, int units) {
        this.low = low;
        this.step = units / Math.pow(10, scale);
    }

    public double getLow() {
        return low == null ? 0 : low.getValue();
    }

    public double getStep() {
        return step;
    }

    public String toString() {
        return getLow() + ":" + step;
    }
}
