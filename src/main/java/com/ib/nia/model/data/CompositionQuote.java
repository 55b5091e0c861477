package com.ib.nia.model.data;

/**
 * A basket's composition quote as a host gives it: the offset and factor of its price.
 */
public class CompositionQuote {

	private final double primary;
	private final double secondary;

	public CompositionQuote(double primary, double secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public double getPrimary() {
		return primary;
	}

	public double getSecondary() {
		return secondary;
	}
}
