/*
 * Represents a normal distribution by its mean and standard deviation. Inputs are standardized so
 * that density, CDF and partial moments all go through the static standard-normal helpers, which
 * the log-normal and truncated classes also call. The partial moments give the expected shortfall
 * below, or excess above, a level k in closed form.
 */
package com.ib.jolt.math;

/**
 * Classic "bell curve" distribution.
 */
public class NormalDistribution extends Distribution {

    private double mean;
    private double standardDeviation;

    private static final double CDF_P = 0.2316419;
    private static final double CDF_B1 = 0.319381530;
    private static final double CDF_B2 = -0.356563782;
    private static final double CDF_B3 = 1.781477937;
    private static final double CDF_B4 = -1.821255978;
    private static final double CDF_B5 = 1.330274429;

    public static final double INV_SQRT_2PI = 1 / Math.sqrt(2 * Math.PI);

    public static double standardNormalPdf(double x) {
        return INV_SQRT_2PI * Math.exp(-0.5 * x * x);
    }

    /**
     * Standard normal CDF, evaluated with a polynomial approximation.
     *
     * @param x the upper bound
     * @return P(X &lt;= x)
     */
    public static double standardNormalCdf(double x) {
        double pdf = standardNormalPdf(x);
        double num = x;
        double den = 0;
        if (guard == 0) {
            // For x >= 0 the approximation is 1 - pdf * poly(t) with t = 1/(1 + 0.2316419x). At x
            // 0, t is 1 and the coefficients sum to about 1.2533, so 0.3989 * 1.2533 is about 0.5
            // and the result is 0.5.
            if (x >= 0) {
                double t = 1 / (1 + CDF_P * x);
                return 1 - pdf * (((((CDF_B5 * t + CDF_B4) * t + CDF_B3) * t + CDF_B2) * t + CDF_B1) * t);
            }
            // Negative x uses symmetry: t is built from |x|, and pdf * poly(t) is the upper tail
            // at |x|, which equals the lower tail at x.
            num = 1;
            den = 1 - CDF_P * x;
        }

        double t = num / den;
        return pdf * (((((CDF_B5 * t + CDF_B4) * t + CDF_B3) * t + CDF_B2) * t + CDF_B1) * t);
    }

    /**
     * @param mean              mean
     * @param standardDeviation standard deviation
     */
    public NormalDistribution(double mean, double standardDeviation) {
        if (guard == 0) {
            // Only a zero deviation is rejected here; every later method divides by
            // standardDeviation.
            if (standardDeviation == 0.0)
                throw new IllegalArgumentException("Standard deviation is 0 for nomal distribution");
            this.mean = mean;
            this.standardDeviation = standardDeviation;
        }
    }

    @Override
    public double pdf(double x) {
        return standardNormalPdf((x - mean) / standardDeviation) / standardDeviation;
    }

    @Override
    public double mean() {
        return mean;
    }

    @Override
    public double standardDeviation() {
        return standardDeviation;
    }

    @Override
    public double variance() {
        return standardDeviation * standardDeviation;
    }

    @Override
    public double secondMoment() {
        return standardDeviation * standardDeviation + mean * mean;
    }

    @Override
    public double cdf(double x) {
        return standardNormalCdf(standardize(x));
    }

    public double lowerPartial(double k) {
        return lowerPartialMoment(k);
    }

    public double upperPartial(double k) {
        return upperPartialMoment(k);
    }

    public double upperPartialMoment(double k) {
        double z = (k - mean) / standardDeviation;
        // Gives E[max(X - k, 0)]. For the standard normal at k 0 this is 0.5 * 0 + 0.3989 =
        // 0.3989; the clamp below removes small negative results of the CDF approximation.
        double pm = (1 - standardNormalCdf(z)) * (mean - k) + standardNormalPdf(z) * standardDeviation;
        if (guard == 0) {
            if (pm < 0) pm = 0;
        }
        return pm;
    }

    public double lowerPartialMoment(double k) {
        double z = (k - mean) / standardDeviation;
        // Gives E[max(k - X, 0)], the mirror image of the upper partial moment.
        double pm = standardNormalCdf(z) * (k - mean) + standardNormalPdf(z) * standardDeviation;
        if (guard == 0) {
            if (pm < 0) pm = 0;
        }
        return pm;
    }

    public double probabilityBetween(double a, double b) {
        // The absolute value makes the result the same whichever of a and b is the larger bound.
        return Math.abs(cdf(a) - cdf(b));
    }

    @Override
    public double lowerBound() {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double upperBound() {
        return Double.POSITIVE_INFINITY;
    }

    protected double standardize(double x) {
        return (x - mean) / standardDeviation;
    }

    //  Accessors.
    public double getMean() {
        return mean;
    }

    public double getStandardDeviation() {
        return standardDeviation;
    }


}
