package com.ib.nia.model;

/**
 * Solves the pricing function for implied volatility: Newton steps on the numerical vega, kept
 * inside a bracket that bisection narrows when a step leaves it.
 */
public class GreekCalculator implements Calculator {

	static final double MIN_VOL = 1e-4;
	static final double MAX_VOL = 5.0;
	private static final double PRICE_TOLERANCE = 1e-8;
	private static final int MAX_ITERATIONS = 100;

	private final PricingFunction function;

	public GreekCalculator(PricingFunction function) {
		this.function = function;
	}

	public double solveVolatility(double guess) {
		double target = function.target();
		if (Double.isNaN(target) || target < 0)
			return Double.NaN;
		double lo = MIN_VOL, hi = MAX_VOL;
		double fLo = function.value(lo) - target;
		double fHi = function.value(hi) - target;
		if (Double.isNaN(fLo) || Double.isNaN(fHi) || fLo > PRICE_TOLERANCE || fHi < -PRICE_TOLERANCE)
			return Double.NaN; // the price is outside what any volatility gives
		double vol = (Double.isNaN(guess) || guess <= lo || guess >= hi) ? 0.3 : guess;
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			double f = function.value(vol) - target;
			if (Math.abs(f) < PRICE_TOLERANCE)
				return vol;
			if (f > 0)
				hi = vol;
			else
				lo = vol;
			double h = 1e-5;
			double vega = (function.value(vol + h) - function.value(vol - h)) / (2 * h);
			double next = vega > 1e-12 ? vol - f / vega : Double.NaN;
			vol = (Double.isNaN(next) || next <= lo || next >= hi) ? (lo + hi) / 2 : next;
			if (hi - lo < 1e-12)
				return vol;
		}
		return vol;
	}
}
