package com.ib.jolt.ref.price;

import com.ib.jolt.math.Distribution;
import com.ib.jolt.math.NormalDistribution;

/**
 * Generates a normal price distribution based on an implied volatility applied to a security's mean market price. 
 */
public class NormalPrice implements PriceModel {
        
    private NormalDistribution params;
        
    public NormalPrice(double mean, double stdev) {
        params = new NormalDistribution(mean, stdev);
    }
    
    public NormalPrice(NormalDistribution params) {
        this.params = params;
    }
    
    /**
     * Leaves params null until a subclass calls setParams.
     */
    protected NormalPrice() {}
    
    /**
     * Undiscounted call value for the given strike.
     *
     * @param K the option strike price.
     * @return the estimated undiscounted call value.
     */
    public double callValue(double K) {
        double mean = params.getMean();
        double sd = params.getStandardDeviation();
        // stdev must be positive. At zero, zK is infinite, or NaN when K equals the mean.
        double zK = (K-mean)/sd;
        // E[(X-K)+] for a normal price is (mean-K)(1-N(z)) + sd*n(z). Example: mean 100, sd 10 and
        // K 100 give 10*0.3989 = 3.99.
        double call =  ((1-NormalDistribution.standardNormalCdf(zK))*(mean-K)+sd*NormalDistribution.standardNormalPdf(zK));
        if (GuardCounter.count == 0) call = call < 0 ? 0 : call; //guard this line
        return call;
    }
    
    public Distribution distribution() {
        return params;
    }

    /**
     * Undiscounted put value for the given strike.
     *
     * @param K the option strike price.
     * @return the estimated undiscounted put value.
     */
    public double putValue(double K) {
        double mean = params.getMean();
        double sd = params.getStandardDeviation();
        double zK = (K-mean)/sd;
        // Mirror of callValue, so call minus put equals mean minus K for any strike.
        double put =  (NormalDistribution.standardNormalCdf(zK)*(K-mean)+sd*NormalDistribution.standardNormalPdf(zK));
        if (GuardCounter.count == 0) put = put < 0 ? 0 : put; //guard this line
        return put;
    }
    
    public double mean() { return params.mean(); }
    
    public double stdDev() { return params.standardDeviation(); }

    protected void setParams(NormalDistribution params) {
        this.params = params;
    }

    /**
     * Returns the probability density at z.
     */
    public double density(double z) {        
        return params.pdf(z);
    }
}
