package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility.VolUnit;

import java.util.Map;
import java.util.TreeMap;

/**
 * Volatility points by strike, in a unit: a curve a user sets by hand.
 */
public class VolModelInput {

	private final TreeMap<Double, Double> points = new TreeMap<Double, Double>();
	private VolUnit unit = VolUnit.PerYear;

	public void setPoint(double strike, double volatility) {
		points.put(strike, volatility);
	}

	public Map<Double, Double> getPoints() {
		return points;
	}

	public VolUnit getUnit() {
		return unit;
	}

	public void setUnit(VolUnit unit) {
		this.unit = unit;
	}

	/** The volatility at the strike, linear between the points and flat beyond them; NaN with none. */
	public double interpolate(double strike) {
		if (points.isEmpty())
			return Double.NaN;
		Map.Entry<Double, Double> lo = points.floorEntry(strike);
		Map.Entry<Double, Double> hi = points.ceilingEntry(strike);
		if (lo == null)
			return hi.getValue();
		if (hi == null || hi.getKey().equals(lo.getKey()))
			return lo.getValue();
		double w = (strike - lo.getKey()) / (hi.getKey() - lo.getKey());
		return lo.getValue() + w * (hi.getValue() - lo.getValue());
	}
}
