package com.ib.jolt.ref;

public class Volatility {
    /**
     * Unit a volatility is quoted in.
     */
    public enum VolUnit {
        PerYear, PerTradingDay
    }
}
