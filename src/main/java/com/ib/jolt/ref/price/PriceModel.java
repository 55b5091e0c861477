package com.ib.jolt.ref.price;

import com.ib.jolt.math.Distribution;

/**
 * Encapsulates the price distribution of a security.
 */
public interface PriceModel {
        
    /**
     * Call value for the given strike.
     *
     * @param K the required strike price.
     * @return the estimated call value.
     */
    public double callValue(double K);

    /**
     * Put value for the given strike.
     *
     * @param K the required strike price.
     * @return the estimated put value.
     */
    public double putValue(double K);
    
    /**
     * Mean of the price distribution.
     */
    public double mean();

    /**
     * Standard deviation of the price distribution.
     */
    public double stdDev();
        
    /**
     * Distribution for this price model.
     */
    public Distribution distribution();

    /**
     * The probability density for the price model.
     */
    public double density(double z);
}
