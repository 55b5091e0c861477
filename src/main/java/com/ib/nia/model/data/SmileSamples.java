package com.ib.nia.model.data;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * The implied volatilities of one right of an expiry, by strike: the points a vol curve is fitted
 * to.
 */
public class SmileSamples {

	private final TreeMap<BigDecimal, DataValue> samples = new TreeMap<BigDecimal, DataValue>();

	public void add(BigDecimal strike, DataValue vol) {
		samples.put(strike, vol);
	}

	public void reset() {
		samples.clear();
	}

	public Map<BigDecimal, DataValue> getSamples() {
		return samples;
	}

	public int size() {
		return samples.size();
	}
}
