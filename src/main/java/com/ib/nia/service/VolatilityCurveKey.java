package com.ib.nia.service;

import java.math.BigDecimal;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.VolEstimateMethod;

/**
 * What a vol curve is kept by: its expiry's contract, its strikes, unit and time, how it gives a
 * strike's volatility (its points or its quadratic fit's coefficients) and that volatility.
 */
public interface VolatilityCurveKey {
	ContractSpec getContractSpec();

	BigDecimal[] getStrikes();

	VolUnit getVolUnit();

	long getTimeStamp();

	VolEstimateMethod getVolEstimateMethod();

	double[] getQuadCoeffs();

	double getVolatility(double strike);
}
