package com.ib.nia.model.data;

import java.util.ArrayList;
import java.util.List;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.StrikeAndVolatility;
import com.ib.jolt.ref.Volatility.VolUnit;

/**
 * A vol curve's points in strike order: a strike between two points gets the volatility on the
 * line between them, one outside them the nearest point's.
 */
public class VolatilityData {
	private final ContractSpec contract;
	private final VolUnit unit;
	private final List<StrikeAndVolatility> points = new ArrayList<StrikeAndVolatility>();

	public VolatilityData(ContractSpec contract, VolUnit unit) {
		this.contract = contract;
		this.unit = unit;
	}

	public void add(StrikeAndVolatility point) {
		points.add(point);
	}

	public double getVolatility(double strike) {
		if (points.isEmpty()) {
			return Double.NaN;
		}
		StrikeAndVolatility below = points.get(0);
		for (StrikeAndVolatility above : points) {
			double k = above.getStrike().doubleValue(), k0 = below.getStrike().doubleValue();
			if (strike <= k) {
				double v = above.getVolatility().getValue(), v0 = below.getVolatility().getValue();
				return k == k0 || strike <= k0 ? v0 : v0 + (v - v0) * (strike - k0) / (k - k0);
			}
			below = above;
		}
		return below.getVolatility().getValue();
	}
}
