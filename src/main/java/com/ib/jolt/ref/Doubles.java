package com.ib.jolt.ref;

public class Doubles {
    /**
     * A number that is neither NaN nor infinite.
     */
    public static boolean isValid(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }
}
