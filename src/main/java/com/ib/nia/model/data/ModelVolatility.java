package com.ib.nia.model.data;

/**
 * A volatility a model prices with, and where it came from.
 */
public class ModelVolatility {

	public enum VolSource { IMPLIED, VOLCURVE, MANUAL, OSA }

	private final double volatility;
	private final VolSource source;

	public ModelVolatility(double volatility, VolSource source) {
		this.volatility = volatility;
		this.source = source;
	}

	public double getVolatility() {
		return volatility;
	}

	public VolSource getSource() {
		return source;
	}
}
