package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility.VolUnit;

/**
 * A vol curve fitted to an expiry's implied volatilities: vol = a + b x + c x^2 in the log
 * moneyness x = ln(strike / forward), with the coefficients VolatilitySolver found.
 */
public class SmileModel extends VolModel {

	private final double[] coefficients;

	public SmileModel(long time, OptionModelParams params, SmileSamples calls, SmileSamples puts, double[] coefficients,
			double forward, VolUnit unit) {
		super(time, params, calls, puts, null, forward, unit);
		this.coefficients = coefficients;
	}

	@Override
	public double getVolatility(double strike) {
		if (coefficients == null || Double.isNaN(getForward()) || getForward() <= 0 || strike <= 0)
			return Double.NaN;
		double x = Math.log(strike / getForward());
		return coefficients[0] + coefficients[1] * x + coefficients[2] * x * x;
	}
}
