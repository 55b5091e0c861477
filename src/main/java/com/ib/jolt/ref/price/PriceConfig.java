package com.ib.jolt.ref.price;

/**
 * Price settings; quote prices consult their flags while debugLevel is 0.
 */
public class PriceConfig {
    public static int debugLevel;
}
