/*
 * Pins the call, put, mean, deviation and density of normal, log-normal, truncated normal,
 * truncated log-normal and weighted-basket price models to precomputed numbers. It checks that a
 * normal distribution's lower partial moment equals the put, and what the truncated log-normal's
 * getMidPrice and getSpread return.
 */
package com.ib.jolt.ref.price;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ib.jolt.math.NormalDistribution;

public class PriceModelTest {

    @Test
    public void modelsGiveCallPutMeanDeviationAndDensity() {
        NormalPrice normal = new NormalPrice(100, 10);
        // At the money, the normal call is σ·φ(0) = 10 × 0.39894 = 3.9894.
        assertEquals(3.9894, normal.callValue(100), 1e-4);
        // Call minus put is the mean minus the strike: 100 − 90 = 10.
        assertEquals(10, normal.callValue(90) - normal.putValue(90), 1e-9);
        assertEquals(10, normal.stdDev(), 0);
        // The density at the mean is 1/(σ√(2π)) = 0.039894.
        assertEquals(0.039894, normal.density(100), 1e-6);

        // Undiscounted, so call minus put is the forward minus the strike.
        LogNormalPrice logNormal = new LogNormalPrice(100, 1, 0.05, 0.2);
        double forward = 100 * Math.exp(0.05);
        assertEquals(forward, logNormal.mean(), 1e-9);
        // F·√(e^(σ²t) − 1) with F = 105.127, σ = 0.2 and t = 1 gives 105.127 × 0.20201 ≈ 21.2374.
        assertEquals(21.2374, logNormal.stdDev(), 1e-4);
        assertEquals(10.9864, logNormal.callValue(100), 1e-3);
        assertEquals(forward - 110, logNormal.callValue(110) - logNormal.putValue(110), 1e-6);

        TruncatedNormalPrice truncated = new TruncatedNormalPrice(100, 10, 90, 110);
        // The bounds sit one σ either side of 100, so the truncation is symmetric and leaves the
        // mean unchanged.
        assertEquals(100, truncated.mean(), 1e-9);
        // σ²·(1 − 2φ(1)/(2Φ(1) − 1)) = 100·(1 − 0.48394/0.68269) ≈ 29.112, whose square root is
        // 5.3956.
        assertEquals(5.3956, truncated.stdDev(), 1e-4);
        assertEquals(5.5149, truncated.callValue(95), 1e-4);
        // Strike 85 lies below the lower bound 90, so no mass is under it and the put is 0.
        assertEquals(0, truncated.putValue(85), 0);

        TruncatedLogNormalPrice truncatedLog = new TruncatedLogNormalPrice(100, 1, 0.05, 0.2, 80, 120);
        assertEquals(100.0427, truncatedLog.mean(), 1e-4);
        assertEquals(4.6132, truncatedLog.callValue(100), 1e-3);
        assertEquals(4.5705, truncatedLog.putValue(100), 1e-3);

        BasketPrice basket = new BasketPrice(
                new PriceModel[] {new NormalPrice(90, 10), new NormalPrice(110, 10)}, new double[] {0.5, 0.5});
        // 0.5 × 90 + 0.5 × 110 = 100.
        assertEquals(100, basket.mean(), 1e-9);
        assertEquals(Math.sqrt(200), basket.stdDev(), 1e-9);
        assertEquals(5.8332, basket.callValue(100), 1e-4);
        // Each component is one σ from 100, so the weighted mix is 0.5 × 0.024197 + 0.5 × 0.024197
        // = 0.024197.
        assertEquals(0.024197, basket.density(100), 1e-6);
    }

    /** As for the log-normal, the lower partial moment is the expected shortfall below the strike: the put. */
    @Test
    public void normalLowerPartialMomentIsThePut() {
        NormalPrice normal = new NormalPrice(100, 10);
        // The cast assumes distribution() returns a NormalDistribution for both the plain and the
        // truncated model.
        assertEquals(normal.putValue(90), ((NormalDistribution) normal.distribution()).lowerPartialMoment(90), 1e-9);
        TruncatedNormalPrice truncated = new TruncatedNormalPrice(100, 10, 90, 110);
        assertEquals(truncated.putValue(95), ((NormalDistribution) truncated.distribution()).lowerPartialMoment(95), 1e-9);
    }

    @Test
    public void truncatedLogNormalBoundsAreInPrices() {
        TruncatedLogNormalPrice p = new TruncatedLogNormalPrice(100, 1, 0.05, 0.2, 80, 120);
        assertEquals(80, p.getMidPrice(), 1e-9);
        assertEquals(120, p.getSpread(), 1e-9);
    }
}
