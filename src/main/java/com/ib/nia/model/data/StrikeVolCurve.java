package com.ib.nia.model.data;

import java.math.BigDecimal;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.service.ContractAction;

/** A vol curve given by its points: a strike's volatility is read off them. */
public class StrikeVolCurve implements ContractAction {
	private final long timeStamp;
	private final ContractSpec contract;
	private final BigDecimal[] strikes;
	private final VolatilityData data;
	private final VolUnit unit;

	/** quotes: the number of quotes the curve was made from (-1, not known, as the database reads it back), not kept. */
	public StrikeVolCurve(long timeStamp, ContractSpec contract, BigDecimal[] strikes, VolatilityData data, int quotes, VolUnit unit) {
		this.timeStamp = timeStamp;
		this.contract = contract;
		this.strikes = strikes;
		this.data = data;
		this.unit = unit;
	}

	public ContractSpec getContractSpec() {
		return contract;
	}

	public BigDecimal[] getStrikes() {
		return strikes;
	}

	public VolUnit getVolUnit() {
		return unit;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public VolEstimateMethod getVolEstimateMethod() {
		return VolEstimateMethod.STRIKE;
	}

	public double[] getQuadCoeffs() {
		return new double[0];
	}

	public double getVolatility(double strike) {
		return data.getVolatility(strike);
	}
}
