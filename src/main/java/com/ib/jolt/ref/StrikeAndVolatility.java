package com.ib.jolt.ref;

import java.math.BigDecimal;

/** A point of a vol curve: a strike and its volatility. */
public class StrikeAndVolatility {
    private final BigDecimal strike;
    private final VolatilityValue volatility;

    public StrikeAndVolatility(BigDecimal strike, VolatilityValue volatility) {
        this.strike = strike;
        this.volatility = volatility;
    }

    public BigDecimal getStrike() {
        return strike;
    }

    public VolatilityValue getVolatility() {
        return volatility;
    }
}
