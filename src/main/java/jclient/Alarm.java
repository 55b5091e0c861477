package jclient;

/**
 * A price level on one market-data field of a contract. It fires when the field crosses the
 * level: the condition holds for the new value and did not for the one before. A one-shot alarm
 * fires only the first time.
 */
public class Alarm {
    public static final String[] CONDITIONS = {"<=", ">="};

    private final int field;
    private final String condition;
    private final double value;
    private final boolean once;
    private final ContractDetails contract;
    private final double tolerance;
    private boolean met;
    private boolean fired;

    public Alarm(int field, String condition, double value, boolean once, ContractDetails contract, double tolerance) {
        this.field = field;
        this.condition = condition;
        this.value = value;
        this.once = once;
        this.contract = contract;
        this.tolerance = tolerance;
    }

    public int getField() {
        return field;
    }

    public double getValue() {
        return value;
    }

    /** Takes the field's new value; true when it crosses the level. */
    boolean check(double price) {
        boolean now = condition.equals(CONDITIONS[0]) ? price <= value + tolerance : price >= value - tolerance;
        boolean fires = now && !met && !(once && fired);
        met = now;
        fired |= fires;
        return fires;
    }

    public String toString() {
        return contract.getSymbol() + " " + Alarms.fieldType(field) + " " + condition + " " + value;
    }
}
