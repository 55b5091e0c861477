package com.ib.nia.model.data;

/**
 * The value of a contract just subscribed, before anything was computed for it.
 */
public class PendingValue extends TimedValue {

	public PendingValue() {
		super(0L);
	}
}
