package com.ib.nia.model.data;

/**
 * The volatility an option's model price is computed at, with the time of its source.
 */
public class VolatilityInput extends ModelVolatility {

	private final long time;

	public VolatilityInput(double volatility, VolSource source, long time) {
		super(volatility, source);
		this.time = time;
	}

	/** The mid implied volatility of the option's own prices. */
	public VolatilityInput(DataValue implied) {
		this(implied.getMid(), VolSource.IMPLIED, implied.getTime());
	}

	public long getTime() {
		return time;
	}
}
