package com.ib.nia.model.data;

/**
 * An option's model price with the volatility it was computed at and its greeks.
 */
public class ModelResult extends ModelPrice {

	private final VolatilityInput volatility;
	private final Greeks greeks;

	public ModelResult(long time, double price, VolatilityInput volatility, Greeks greeks) {
		super(time, price);
		this.volatility = volatility;
		this.greeks = greeks;
	}

	public VolatilityInput getVolatility() {
		return volatility;
	}

	public Greeks getGreeks() {
		return greeks;
	}

	@Override
	public String toString() {
		return getPrice() + "@" + (volatility == null ? Double.NaN : volatility.getVolatility());
	}
}
