/*
 * Rebuilds a vol curve read back from a message. The call and put strike series and the average
 * quote are held directly, and every other VolatilityCurve query, including getVolatility for a
 * strike, is forwarded to the key.
 */
package com.ib.nia.control.message;

import java.math.BigDecimal;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.StrikeSeries;
import com.ib.nia.model.data.VolEstimateMethod;
import com.ib.nia.service.VolatilityCurve;
import com.ib.nia.service.VolatilityCurveKey;

/** A vol curve read back from a message: its quotes, and its key for the rest. */
class ParsedVolatilityCurve implements VolatilityCurve {
	private final StrikeSeries calls;
	private final StrikeSeries puts;
	private final double averageQuote;
	/**
	 * Supplies the contract spec, strikes, unit, time stamp, estimate method, quadratic
	 * coefficients and per-strike vols, so it must be non-null for those getters.
	 */
	private final VolatilityCurveKey key;

	ParsedVolatilityCurve(StrikeSeries calls, StrikeSeries puts, double averageQuote, VolatilityCurveKey key) {
		this.calls = calls;
		this.puts = puts;
		this.averageQuote = averageQuote;
		this.key = key;
	}

	public double getAverageQuote() {
		return averageQuote;
	}

	public StrikeSeries getCallData() {
		return calls;
	}

	public StrikeSeries getPutData() {
		return puts;
	}

	public ContractSpec getContractSpec() {
		return key.getContractSpec();
	}

	public BigDecimal[] getStrikes() {
		return key.getStrikes();
	}

	public VolUnit getVolUnit() {
		return key.getVolUnit();
	}

	public long getTimeStamp() {
		return key.getTimeStamp();
	}

	public VolEstimateMethod getVolEstimateMethod() {
		return key.getVolEstimateMethod();
	}

	public double[] getQuadCoeffs() {
		return key.getQuadCoeffs();
	}

	/**
	 * The result comes from the key, not from the call and put series held here.
	 */
	public double getVolatility(double strike) {
		return key.getVolatility(strike);
	}
}
