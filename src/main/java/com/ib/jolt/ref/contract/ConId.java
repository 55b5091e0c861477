package com.ib.jolt.ref.contract;

/**
 * Contract id; ids with the same value are equal. toString gives the form parse reads.
 */
public class ConId implements Comparable, ContractID {
    /**
     * Stands for no contract.
     */
    public static final ConId NONE = new ConId(0);

    private final int value;

    public ConId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A string that is not an integer throws NumberFormatException.
     */
    public static ConId parse(String s) {
        return new ConId(Integer.parseInt(s.trim()));
    }

    public boolean equals(Object o) {
        return (o instanceof ConId) && ((ConId) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public int compareTo(Object o) {
        return Integer.compare(value, ((ConId) o).value);
    }

    public String toString() {
        return Integer.toString(value);
    }
}
