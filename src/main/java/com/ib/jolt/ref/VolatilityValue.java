package com.ib.jolt.ref;

import com.ib.jolt.ref.Volatility.VolUnit;

/** A volatility and the unit it is quoted in. */
public class VolatilityValue {
    private final double value;
    private final VolUnit unit;

    public VolatilityValue(double value, VolUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }
}
