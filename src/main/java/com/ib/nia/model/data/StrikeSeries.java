/*
 * Keeps strike and value pairs in the order added; a strike added twice gets a second entry
 * instead of replacing the first.
 */
package com.ib.nia.model.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.ib.jolt.ref.Pair;

/** Values by strike, in the order added. */
public class StrikeSeries {
	private final List<Pair<BigDecimal, DataValue>> entries = new ArrayList<Pair<BigDecimal, DataValue>>();

	public void add(BigDecimal strike, DataValue value) {
		entries.add(new Pair<BigDecimal, DataValue>(strike, value));
	}

	public int size() {
		return entries.size();
	}

	/**
	 * Indices run from 0 to size() - 1, as the list's get requires.
	 */
	public Pair<BigDecimal, DataValue> get(int i) {
		return entries.get(i);
	}
}
