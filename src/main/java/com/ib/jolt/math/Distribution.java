package com.ib.jolt.math;

/**
 * Base class for all distributions
 */
public abstract class Distribution {
    /**
     * Shared control flag; the distributions take their regular path while it is 0.
     */
    public static int guard;

    /**
     * Get the probability density function.
     *
     * @param value value
     * @return f(x) f(value) of given specific value
     */
    public abstract double pdf(double value);

    /**
     * Get the expected value (mean or first moment) of this distribution.
     *
     * @return expected value (mean) of the distribution
     */
    public abstract double mean();

    /**
     * Get the second moment of this distribution.
     *
     * @return second moment, E[X^2] of the distribution
     */
    public abstract double secondMoment();

    /**
     * Get the cumulative distribution function for given specific value.
     *
     * @param x value
     * @return P(X&lt;=x) Cumulative probability of X &lt;= given value.
     */
    public abstract double cdf(double x);

    /**
     * Smallest and largest values the distribution can take, infinite where it is unbounded.
     */
    public abstract double lowerBound();

    public abstract double upperBound();

    /**
     * Var = E[X^2] - mean^2. For example, mean 2 and second moment 5 give variance 1. Subclasses
     * with closed forms override this.
     */
    public double variance() {
        double first = mean();
        return secondMoment() - first * first;
    }

    /**
     * Takes the square root of whichever variance the subclass supplies.
     */
    public double standardDeviation() {
        return Math.sqrt(variance());
    }
}
