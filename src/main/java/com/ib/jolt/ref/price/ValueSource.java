package com.ib.jolt.ref.price;

/**
* Source of a double value.
*
*/
public interface ValueSource {
    /**
     * Returns the current value; the interface sets no range or units.
     */
    public double amount(); 
}
