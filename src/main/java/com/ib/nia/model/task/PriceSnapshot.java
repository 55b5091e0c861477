/*
 * Holds a fixed price and the BasketPriceTask that produced it; amount returns that price
 * unchanged.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.price.ValueSource;

class PriceSnapshot implements ValueSource
{
	final double      price;
	final BasketPriceTask task;
	

	PriceSnapshot(BasketPriceTask task, double price)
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
