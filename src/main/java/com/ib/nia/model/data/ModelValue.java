package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ConId;

/**
 * A value computed for a contract at a queue time.
 */
public class ModelValue extends TimedValue implements ModelDataEntry {

	private final ConId conId;
	private final double value;

	public ModelValue(long time, ConId conId, double value) {
		super(time);
		this.conId = conId;
		this.value = value;
	}

	public ConId getConId() {
		return conId;
	}

	public double getValue() {
		return value;
	}
}
