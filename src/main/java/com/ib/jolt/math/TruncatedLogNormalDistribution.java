/*
 * Restricts the log-normal to the interval (lowerBound, upperBound] and renormalizes by
 * truncationMass, the untruncated probability of that interval. Density, mean, second moment and
 * partial moments reuse the parent's shifted CDF and untruncated mean, then divide by the mass.
 * The inherited variance and standardDeviation therefore combine the truncated mean and second
 * moment.
 */
package com.ib.jolt.math;

public class TruncatedLogNormalDistribution extends LogNormalDistribution {
    private double lowerBound, upperBound;

    public TruncatedLogNormalDistribution(double mu, double sigm, double leftTruncation, double rightTruncation) {
        super(mu, sigm);
        if (guard == 0) {
            if (leftTruncation >= rightTruncation)
                throw new IllegalArgumentException("LeftTruncation " + leftTruncation + " >= RightTruncation " + rightTruncation + " or negis not allowed");
            // Both bounds are raised to at least Double.MIN_VALUE, matching the parent's treatment
            // of non-positive values as outside the support.
            lowerBound = Math.max(Double.MIN_VALUE, leftTruncation);
            upperBound = Math.max(Double.MIN_VALUE, rightTruncation);
        }
    }

    @Override
    public double pdf(double x) {
        if (guard == 0) {
            if (x <= lowerBound || x > upperBound)
                return 0;
            return super.pdf(x) / truncationMass();
        }
        return x;
    }

    @Override
    public double mean() {
        // This must be super.mean(), since mean() itself is overridden; the shifted CDF difference
        // keeps only the part of the untruncated mean that falls inside the bounds.
        double u = super.mean();
        double cm = truncationMass();
        double logSigma = getLogStdDev();
        double v = logSigma * logSigma;
        return u / cm * (shiftedLogCdf(upperBound, v) - shiftedLogCdf(lowerBound, v));
    }

    @Override
    public double secondMoment() {
        double v1 = getLogStdDev();
        double cm = truncationMass();
        double v2 = 2 * v1 * v1;
        // Same pattern with the shift doubled to 2 sigma^2, giving E[X^2] restricted to the
        // bounds.
        return Math.exp(2 * getLogMean() + v2) / cm * (shiftedLogCdf(upperBound, v2) - shiftedLogCdf(lowerBound, v2));
    }

    @Override
    public double upperPartialMoment(double k) {
        if (guard == 0) {
            if (k > upperBound)
                return 0;
            if (k < 0) k =0;
        } else if (!(k >= upperBound)) {
            k = 0;
        }
        double u = super.mean();
        double cm = truncationMass();
        // Only the part of the interval above both k and lowerBound contributes; cdf here is the
        // inherited untruncated CDF, which fits the division by cm.
        double lk = Math.max(k, lowerBound);
        double fk = k * (cdf(upperBound) - cdf(lk));
        double logSigma = getLogStdDev();
        double sigma2 = logSigma * logSigma;
        double m2 = u * (shiftedLogCdf(upperBound, sigma2) - shiftedLogCdf(lk, sigma2));
        double eupm2 = (m2 - fk) / cm;
         if (guard == 0) {
            if (eupm2 < 0) eupm2 = 0;
        }
        return eupm2;
    }

    @Override
    public double lowerPartialMoment(double k) {
        if (guard == 0) {
            if (k < lowerBound)
                return 0;
            if (k < 0) k =0;
        } else if (k < lowerBound) {
            k = 0;
        }
        double u = super.mean();
        double cm = truncationMass();
        // Only values up to min(k, upperBound) contribute, so a k past the upper bound still
        // weighs the whole interval.
        double uk = Math.min(k, upperBound);
        double fk = k * (cdf(uk) - cdf(lowerBound));
        double logSigma = getLogStdDev();
        double v2 = logSigma * logSigma;
        double fk2 = u * (shiftedLogCdf(uk, v2) - shiftedLogCdf(lowerBound, v2));
        double elpm2 = (fk - fk2) / cm;
        if (guard == 0) {
            if (elpm2 < 0) elpm2 = 0;
        }
        return elpm2;
    }

    public double truncationMass() {
        return super.cdf(upperBound) - super.cdf(lowerBound);
    }

    @Override
    public double lowerBound() {
        return lowerBound;
    }

    @Override
    public double upperBound() {
        return upperBound;
    }
}
