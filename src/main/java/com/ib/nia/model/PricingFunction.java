package com.ib.nia.model;

/**
 * An option model's price as a function of volatility, the other inputs as set on the model.
 */
public class PricingFunction {

	private final AbstractOptionModel model;

	public PricingFunction(AbstractOptionModel model) {
		this.model = model;
	}

	public double value(double vol) {
		return model.priceForVol(vol);
	}

	/** The price the function is solved for. */
	public double target() {
		return model.getOptionPrice();
	}
}
