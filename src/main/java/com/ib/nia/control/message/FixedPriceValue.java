package com.ib.nia.control.message;

import com.ib.jolt.ref.price.ValueSource;

/**
 * Implements a constant price value.
 */
class FixedPriceValue implements ValueSource
{
	/**
	 * Set once at construction; amount() returns it unchanged on every call.
	 */
	final double value;
	
	/**
	 * ctor
	 * @param x
	 */
	FixedPriceValue(double x)
	{
		value = x;
	}

	/* (non-Javadoc)
	 * @see com.ib.jolt.ref.price.ValueSource#amount()
	 */
	@Override
	public double amount()
	{
		return value;
	}
}
