/*
 * A vol curve whose volatility is a polynomial in the raw strike, with coefficients in rising
 * order. No per-strike volatilities are passed to the parent.
 */
package com.ib.nia.model.data;

import java.math.BigDecimal;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.Volatility.VolUnit;

/** A vol curve given by a quadratic in the strike: c0 + c1 k + c2 k^2. */
public class QuadFitVolCurve extends StrikeVolCurve {
	private final double[] coeffs;

	public QuadFitVolCurve(long timeStamp, ContractSpec contract, BigDecimal[] strikes, double[] coeffs, int quotes, VolUnit unit) {
		super(timeStamp, contract, strikes, null, quotes, unit);
		this.coeffs = coeffs;
	}

	@Override
	public VolEstimateMethod getVolEstimateMethod() {
		return VolEstimateMethod.QUADFIT;
	}

	@Override
	public double[] getQuadCoeffs() {
		// Returns the array itself, so a caller that changes it changes this curve.
		return coeffs;
	}

	@Override
	public double getVolatility(double strike) {
		double v = 0;
		// Horner's rule from the highest coefficient. With {0.3, -0.002, 0.00001} at strike 100, v
		// goes 0.00001, then -0.001, then 0.2. No coefficients give 0.
		for (int i = coeffs.length - 1; i >= 0; i--) {
			v = v * strike + coeffs[i];
		}
		return v;
	}
}
