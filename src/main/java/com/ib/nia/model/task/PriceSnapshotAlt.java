package com.ib.nia.model.task;

import com.ib.jolt.ref.price.ValueSource;

/**
 * Price snapshot sent by <code>BasketPriceTask</code> when it runs for all of its services.
 */
class PriceSnapshotAlt implements ValueSource
{
	final double      price;
	final BasketPriceTask task;
	

	/**
	 * Holds the price captured when the task ran; amount() always returns it unchanged.
	 */
	PriceSnapshotAlt(BasketPriceTask task, double price)
	{
		this.task = task;
		this.price = price;
	}

	@Override
	public double amount()
	{
		return price;
	}
}
