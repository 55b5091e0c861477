/*
 * Pairs a distribution with a mixture weight and scales its mean, second moment, pdf and cdf by
 * that weight. MixtureDistribution sums these products over its components; the weight itself is
 * not checked here.
 */
package com.ib.jolt.math;

public class WeightedComponent {
    private final double weight;
    private final Distribution component;

    public WeightedComponent(Distribution component, double weight) {
        this.component = component;
        this.weight = weight;
    }


    public double getWeight() {
        return weight;
    }

    public Distribution getComponent() {
        return component;
    }

    public double weightedMean() {
        return component.mean() * weight;
    }

    public double weightedSecondMoment() {
        return component.secondMoment() * weight;
    }

    public double weightedPdf(double x) {
        return component.pdf(x) * weight;
    }

    public double weightedCdf(double x) {
        return component.cdf(x) * weight;
    }
}
