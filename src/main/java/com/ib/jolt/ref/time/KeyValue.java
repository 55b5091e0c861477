package com.ib.jolt.ref.time;

/**
 * Simple key-value storage class that is used in {@link TimeMap} and
 * {@link DistanceMap} classes to provide means to pair keys (ids) with
 * values. This class solely exercises as holder of the pair elements.
 * The class is immutable.
 */
public class KeyValue
{
	private final Object key;
	private final Object value;


	/**
	 * Only the references are final; a mutable key or value object can still change after
	 * construction.
	 */
	public KeyValue(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	public Object getKey()
	{
		return key;
	}

	public Object getValue()
	{
		return value;
	}
}
