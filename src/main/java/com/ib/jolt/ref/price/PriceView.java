package com.ib.jolt.ref.price;

/**
 * Interface to priceable components which provide generic price info.
 */
public interface PriceView
{
	/**
	 * Get the mid price.
	 * 
	 * @return Price as double
	 */
	public double getMidPrice();

	/**
	 * Get the spread.
	 * 
	 * @return Spread as double
	 */
	public double getSpread();
}
