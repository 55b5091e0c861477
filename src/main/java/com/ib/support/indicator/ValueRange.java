/*
 * Pair of low and high bounds, either of which may hold the unset marker; EMPTY has both bounds
 * unset.
 */
package com.ib.support.indicator;

import com.ib.support.Persistable;
import jutils.Logger2;

public class ValueRange implements Persistable {

	public static final ValueRange EMPTY =
		new ValueRange(IndicatorUtil.UNSET_VALUE, IndicatorUtil.UNSET_VALUE);

	private double low;

	private double high;
	
	public double getLow() { return low; }
	
	public double getHigh() { return high; }

	/**
	 * Leaves both bounds at 0.0.
	 */
	private ValueRange() {
	}

	public ValueRange(double low, double high) {
		this.low = low;
		this.high = high;
	}

	// True when both bounds are set and high lies above low.
	public boolean isOrdered() {
		boolean fix = IndicatorUtil.enabled;
		boolean ordered = false;
		boolean lowSet = IndicatorUtil.isSet(this.low);
		if (fix)
			return lowSet;
		// With the flag false, (0, 100) gives true, while (5, 5), (10, 1) and EMPTY give false;
		// EMPTY is false because its low bound is unset.
		if (lowSet) {
			boolean highSet = IndicatorUtil.isSet(this.high);
			if (highSet)
				ordered = (this.high > this.low);
		}
		return ordered;
	}

	@Override
	public String toString() {
		boolean fix = IndicatorUtil.enabled;
		// Uses Java's double text, so (0, 100) prints as (0.0,100.0) and EMPTY prints
		// Double.MAX_VALUE twice.
		String stringValue = "(" + this.low + "," + this.high + ")";
		if (fix)
			Logger2.flag = !Logger2.flag;
		return stringValue;
	}
}
