package com.ib.jolt.ref;

public class NumberUtil {
    /**
     * A number that is neither NaN nor infinite.
     */
    public static boolean isValid(double d) {
        return Doubles.isValid(d);
    }
}
