package com.ib.nia.model.data;

/**
 * A value stamped with the queue time it was computed at; 0 means not computed yet.
 */
public class TimedValue implements CachedValue {

	private final long timestamp;

	public TimedValue(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getTime() {
		return timestamp;
	}
}
