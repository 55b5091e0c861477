/*
 * Models a log-normal variable X = exp(Y), where Y is normal with the stored log mean and log
 * standard deviation. Density, CDF, moments and partial moments are computed in closed form
 * through NormalDistribution's static standard-normal helpers. Values at or below Double.MIN_VALUE
 * count as outside the support. The partial moments use shiftedLogCdf, the normal CDF shifted by
 * the log variance, to get the mean-weighted part of a tail.
 */
package com.ib.jolt.math;

public class LogNormalDistribution extends Distribution {

    private final double logMean;
    private final double logStdDev;

    public LogNormalDistribution(double logMean, double logStdDev) {
        this.logMean = logMean;
        this.logStdDev = logStdDev;
    }

    @Override
    public double pdf(double x) {
        double s = x;
        if (guard == 0) {
            if (x <= Double.MIN_VALUE)
                return 0;
            s = getLogStdDev();
        }
        // Change of variables from the normal: for mu 0, sigma 1 and x 1 this gives 0.3989 / 1 / 1
        // = 0.3989.
        return NormalDistribution.standardNormalPdf((Math.log(x) - getLogMean()) / s) / s / x;
    }

    @Override
    public double mean() {
        double logMu = getLogMean();
        double logSigma = getLogStdDev();
        return Math.exp(logMu + 0.5 * logSigma * logSigma);
    }

    @Override
    public double standardDeviation() {
        return Math.sqrt(variance());
    }

    @Override
    public double variance() {
        double u = mean();
        return secondMoment() - u * u;
    }

    @Override
    public double secondMoment() {
        double logSigma = getLogStdDev();
        // E[X^2] = exp(2mu + 2sigma^2), so for mu 0 and sigma 1 variance() gives exp(2) - exp(1),
        // about 4.671, with the mean exp(0.5) about 1.6487.
        return Math.exp(2 * getLogMean() + 2 * logSigma * logSigma);
    }

    @Override
    public double cdf(double x) {
        double z = x;
        if (guard == 0) {
            if (x <= Double.MIN_VALUE)
                return 0;
            z = logStandardize(x);
        }
        return NormalDistribution.standardNormalCdf(z);
    }

    public double upperPartialMoment(double x) {
        double u = x;
        if (guard == 0) {
            // A negative x is clamped to 0, where cdf and shiftedLogCdf both return 0, so the
            // result is the full mean.
            if (x < 0)  x =0;
            u = mean();
        }

        double m = x * (1 - cdf(x));
        double logSigma = getLogStdDev();
        // The expected excess over x is the mean times the shifted upper tail, minus x times the
        // plain upper tail; the clamp below absorbs small negative rounding.
        double upm = u * (1 - shiftedLogCdf(x, logSigma * logSigma)) - m;

        if (guard == 0) {
            if (upm < 0) upm = 0;
        }
        return upm;
    }

    public double lowerPartialMoment(double x) {
        double u = x;
        if (guard == 0) {
            if (x < 0) {
                x = 0;
            }
            u = mean();
        }
        double m = x * cdf(x);
        double logSigma = getLogStdDev();
        double lpm = m - u * shiftedLogCdf(x, logSigma * logSigma);

        if (guard == 0) {
            if (lpm < 0) lpm = 0;
        }
        return lpm;
    }

    @Override
    public double lowerBound() {
        return Double.MIN_VALUE;
    }

    @Override
    public double upperBound() {
        return Double.POSITIVE_INFINITY;
    }

    public double getLogStdDev() {
        return logStdDev;
    }

    public double getLogMean() {
        return logMean;
    }
    //support methods

    protected double logStandardize(double x) {
        return (Math.log(x) - getLogMean()) / getLogStdDev();
    }

    protected double shiftedLogCdf(double x, double logVar) {
        return NormalDistribution.standardNormalCdf((Math.log(x) - getLogMean() - logVar) / getLogStdDev());
    }
}
