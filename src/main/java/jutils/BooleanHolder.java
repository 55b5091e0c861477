package jutils;

/** A boolean a callback sets and its caller reads after. */
public class BooleanHolder {
    private boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
