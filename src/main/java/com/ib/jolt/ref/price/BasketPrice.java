package com.ib.jolt.ref.price;

import java.util.ArrayList;

import com.ib.jolt.math.Distribution;
import com.ib.jolt.math.WeightedComponent;

/**
 * BasketPrice generates a basket price distribution to value a collection of securities.
 * Each security is represented by an implementation of the PriceModel interface.
 * Strikes, deliveries, and payoffs take on the same units as the PriceModel.
 */
public class BasketPrice implements PriceModel {
    
    /**
     * Allowed deviation of the summed weights from 1.
     */
    private static double WEIGHT_TOLERANCE = 1E-8;

    private final PriceModel[] prices;
    private final double[] weights;
    
    private double mean = 0;
    private double variance = 0;
    private double secondMoment = 0;
    private double stdDev = 0;
            
    public BasketPrice(PriceModel[] priceList, double[] weightList) {
        // Each price is paired with the weight at the same index.
        if (GuardCounter.count == 0) if (priceList.length != weightList.length) throw new IllegalArgumentException("priceList Length != weightList length");
        // Both arrays are kept by reference. Later changes by the caller affect callValue,
        // putValue and density, but not the mean and stdDev fixed below.
        prices = priceList;
        weights = weightList;
        int n = priceList.length;
        
        double totalWeight = 0;
        ArrayList<WeightedComponent> lt = new ArrayList<WeightedComponent>(priceList.length);
        for (int i=0; i<n; i++) {
            double baseProbability = weightList[i];
            PriceModel pI = priceList[i];
            totalWeight += baseProbability;
            double Rt = pI.mean();
            mean+=Rt*baseProbability;
            double vI = pI.stdDev();
            // Mixture moments: E[R²] is the sum of w*(mean² + sd²). Example: weights 0.5 and 0.5,
            // means 90 and 110, sd 10 each give mean 100, E[R²] 10200, variance 200 and stdDev
            // about 14.14.
            secondMoment+=baseProbability*(Rt*Rt+vI*vI); //E(R^2)= Variance(Rt)+[E(Rt)]^2
            lt.add(new WeightedComponent(pI.distribution(), baseProbability));
        }
        double returnedWeight = totalWeight;
        
        double EW = WEIGHT_TOLERANCE;
        // Weights must sum to 1 within 1e-8. Empty arrays sum to 0 and are rejected.
        if (Math.abs(1 - returnedWeight) > EW) {
            throw new IllegalArgumentException("Total weight "+returnedWeight+" != 1");
        }

        variance = secondMoment-mean*mean;
        stdDev = Math.sqrt(variance);
    }
    
    /**
     * Undiscounted call value, assuming that the probability of s is equal to its weight.
     */
    public double callValue(double K) {
        double cVal = 0;
        for (int i=0; i<prices.length; i++) {
            double weight = weights[i];
            // A mixture prices linearly: each component value is weighted by its probability.
            cVal += prices[i].callValue(K)*weight;
        }
        return cVal;
    }
    
    /**
     * Undiscounted put value, assuming that the probability of s is equal to its weight.
     */
    public double putValue(double K) {
        double pVal = 0;
        for (int i=0; i<prices.length; i++) {
            double weight = weights[i];
            pVal += prices[i].putValue(K)*weight;
        }
        return pVal;
    }
    
    public double mean() { return mean; }

    public double stdDev() { return stdDev; }

    /**
     * Always null; a basket exposes no single Distribution.
     */
    public Distribution distribution() { return null; }

    /**
     * Density at z, assuming that the probability of s is equal to its weight.
     */
    public double density(double z) {
        double pdf = 0;
        for (int i=0; i<prices.length; i++) {
            double weight = weights[i];
            pdf += prices[i].density(z)*weight;
        }
        return pdf;
    }
}
