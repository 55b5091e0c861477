package com.ib.jolt.ref.price;

import com.ib.jolt.math.Distribution;
import com.ib.jolt.math.LogNormalDistribution;
import com.ib.jolt.math.NormalDistribution;

/**
 * Generates a lognormal price distribution based on a spot price and the underlying security's volatility,
 * drift over time, and time to expiry (years).
 */
public class LogNormalPrice implements PriceModel {
    private double spot = 0;
    private LogNormalDistribution params;
    
    public LogNormalPrice(double S, double years, double drift, double volatility) {
        double sqrt_years = Math.sqrt(years);
        double logVolatility = volatility * sqrt_years;
        // Log-mean with the -sigma²/2 correction, so the price ratio has mean exp(drift*years).
        // Example: drift 0.05, volatility 0.2, one year give mu 0.03 and log stdDev 0.2.
        double mu = (drift - (volatility * volatility * 0.5)) * years;
        params = new LogNormalDistribution(mu, logVolatility);
        // The distribution is of price over spot. Flooring spot at the smallest positive double
        // keeps strike/spot and z/spot from dividing by zero or a negative.
        spot = Math.max(Double.MIN_VALUE, S);
    }
    
    public LogNormalPrice(double S, LogNormalDistribution params) {
        this.params = params;
        spot = Math.max(Double.MIN_VALUE, S);
    }
    
    /**
     * Leaves params null; subclasses must call setParams and setSpot before any pricing method.
     */
    protected LogNormalPrice() {}
    
    /**
     * Undiscounted call value for the given strike.
     *
     * @param strike the option strike price.
     * @return the estimated undiscounted call value.
     */
    public double callValue(double strike) {
        double ratio = strike / spot;
        // Keeps the ratio positive, so Math.log in lognormalCdf stays finite for a zero or
        // negative strike.
        ratio = Math.max(ratio, Double.MIN_VALUE);
        double eX = expectation();
        double call = ratio * (1 - params.cdf(ratio));
        double sigma2 = params.getLogStdDev();
        sigma2 *= sigma2;
        // E[(X-k)+] = E[X]*N(d1) - k*P(X>k), scaled back to price by spot; lognormalCdf with
        // sigma² supplies 1 - N(d1).
        call = spot * (eX * (1 - lognormalCdf(ratio, sigma2)) - call);
        call = call < 0 ? 0 : call; //guard this line
        
        return call;
    }
        
    /**
     * Undiscounted put value for the given strike.
     *
     * @param strike the option strike price.
     * @return the estimated undiscounted put value.
     */
    public double putValue(double strike) {
        double ratio = strike / spot;
        ratio = Math.max(ratio, Double.MIN_VALUE);
        double eX = expectation();
        double put = ratio * params.cdf(ratio);
        double sigma2 = params.getLogStdDev();
        sigma2 *= sigma2;
        put = spot * (put - eX * lognormalCdf(ratio, sigma2));
        put = put < 0 ? 0 : put; //guard this line
        return put;
    }
    
    public double mean() { return spot * params.mean(); }
    
    public double stdDev() { return spot * params.standardDeviation(); }
    
    public double getSpot() { return spot; }
    
    public Distribution distribution() { return params; }

    protected void setParams(LogNormalDistribution params) {
        this.params = params;
    }
    
    /**
     * Unlike the constructors, no floor is applied here; callers must pass a positive spot.
     */
    protected void setSpot(double spot) {
        this.spot = spot;
    }
    
    /*
     *e[X] = exp[mu + sigma^2/2].
     */
    protected double expectation() {
        double mu = params.getLogMean();
        double sigma = params.getLogStdDev();
        return Math.exp(mu + (sigma*sigma*0.5));
    }
    
    public double density(double z) { 
        // Change of variables from ratio to price: the density at price z is the ratio density at
        // z/spot divided by spot.
        return params.pdf(z/spot)/spot;
    }
    
    //standard normal cdf of (ln z - mu - sigma2) / sigma
    protected double lognormalCdf(double z, double sigma2) {
        double mu = params.getLogMean();
        return NormalDistribution.standardNormalCdf((Math.log(z)-mu-sigma2) / params.getLogStdDev());
    }
}
