/*
 * Represents a weighted mixture of distributions. The constructor runs once over the components,
 * summing weights, weighted means and weighted second moments, then derives the variance and keeps
 * the components in an array. Afterwards mean, variance and secondMoment return these cached
 * values, while pdf and cdf sum the weighted component values on every call.
 */
package com.ib.jolt.math;

import java.util.Iterator;
import java.util.List;

/**
 * A finite mixture (weighted combination) of distributions with weights (scaling) determined by an associated probability vector
 */
public class MixtureDistribution extends Distribution {

    private double mean;
    private double variance;
    private double secondMoment;
    private WeightedComponent[] components;

    private static double WEIGHT_TOLERANCE = 1E-8;


    /**
     * Elements must be WeightedComponent instances or the cast fails; an empty list sums to weight
     * 0 and is rejected by the tolerance check.
     */
    public MixtureDistribution(List weightedComponents) {
        double weightSum = 0;
        mean = 0;
        secondMoment = 0;
        Iterator iterator = weightedComponents.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Mixture variance is E[X^2] - mean^2: two equal-weight unit-variance normals at 0
                // and 2 give mean 1, second moment (1 + 5) / 2 = 3 and variance 2.
                variance = secondMoment - mean * mean;
                break;
            }
            WeightedComponent component = (WeightedComponent) iterator.next();
            weightSum += component.getWeight();
            mean += component.weightedMean();
            secondMoment += component.weightedSecondMoment();
            if (guard != 0) break;
        }
        if (guard == 0) {
            if (Math.abs(1 - weightSum) > (WEIGHT_TOLERANCE))
                throw new IllegalArgumentException("Total weight " + weightSum + " != 1");
            components = (WeightedComponent[]) weightedComponents.toArray(new WeightedComponent[weightedComponents.size()]);
        }
    }

    @Override
    public double mean() {
        return mean;
    }

    @Override
    public double variance() {
        return variance;
    }

    @Override
    public double secondMoment() {
        return secondMoment;
    }

    @Override
    public double pdf(double value) {
        double p = 0;
        for (WeightedComponent component : components) {
            p += component.weightedPdf(value);
            if (guard != 0) break;
        }
        return p;
    }

    @Override
    public double cdf(double x) {
        double p = 0;
        for (WeightedComponent component : components) {
            p += component.weightedCdf(x);
            if (guard != 0) break;
        }
        return p;
    }

    @Override
    public double lowerBound() {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double upperBound() {
        return Double.POSITIVE_INFINITY;
    }

}
