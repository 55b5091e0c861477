package com.ib.nia.model.data;

import com.ib.jolt.ref.Volatility.VolUnit;

/**
 * An expiry's vol curve as of a queue time: the implied volatilities it was built from, the
 * forward, and the volatility by strike of the curve given as input.
 */
public class VolModel extends VolCurveData implements VolMdlSlice {

	private final long time;
	private final double forward;
	private SmileSamples calls;
	private SmileSamples puts;
	private final VolModelInput input;

	public VolModel(long time, OptionModelParams params, SmileSamples calls, SmileSamples puts, VolModelInput input,
			double forward, VolUnit unit) {
		super(params);
		this.time = time;
		this.calls = calls;
		this.puts = puts;
		this.input = input;
		this.forward = forward;
		setUnit(unit);
		if (input != null)
			getPoints().putAll(input.getPoints());
	}

	public long getTime() {
		return time;
	}

	public long getTimestamp() {
		return time;
	}

	public double getForward() {
		return forward;
	}

	public void setSamples(SmileSamples calls, SmileSamples puts) {
		this.calls = calls;
		this.puts = puts;
	}

	public SmileSamples getCalls() {
		return calls;
	}

	public SmileSamples getPuts() {
		return puts;
	}

	public double getVolatility(double strike) {
		return interpolate(strike);
	}

	/** The curve's volatility at the strike. */
	public double evaluate(double strike) {
		return getVolatility(strike);
	}
}
