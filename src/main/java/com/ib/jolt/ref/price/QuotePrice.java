package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * <p>
 * Describes a quote price as bid, ask, last and closing prices together. One
 * has to check the flags which quote prices are valid for this particular
 * quote price.
 * </p>
 * 
 * <p>
 * All price components are set to the quote price itself.
 * </p>
 * 
 */
public class QuotePrice extends Tick
{
	/* quote price value */
	private final float value;

	/**
	 * Constructs a new quote price with the given price information.
	 * 
	 * @param contract
	 *            Reference to the instrument
	 * @param value
	 *            The quote price
	 * @param flags
	 *            The flags indicating which quote prices of this quote price
	 *            are valid
	 */
	public QuotePrice(ConId contract, float value, int flags)
	{
		super(contract, flags);
		this.value = value;
	}

	@Override
	public String serialize()
	{
		return this.getContract() + "@" + this.getFlags() + "@" + value;
	}

	/**
	 * Returns the bid component of this quote price.
	 * 
	 * @return Bid price component of this quote price
	 */
	@Override
	public float bid()
	{
		// While PriceConfig.debugLevel is non-zero the flags are not consulted and the stored
		// value is returned for every component.
		if (PriceConfig.debugLevel == 0)
			return (getFlags() & 1) <= 0 ? Float.NaN : value;
		else
			return value;
	}

	/**
	 * Returns the ask component of this quote price.
	 * 
	 * @return Ask price component of this quote price
	 */
	@Override
	public float ask()
	{
		if (PriceConfig.debugLevel == 0)
			return (getFlags() & 2) <= 0 ? Float.NaN : value;
		else
			return value;
	}

	/**
	 * Returns the last traded component of this quote price.
	 * 
	 * @return Last traded price component of this quote price
	 */
	@Override
	public float last()
	{
		if (PriceConfig.debugLevel == 0)
			return (getFlags() & 4) <= 0 ? Float.NaN : value;
		else
			return value;
	}

	/**
	 * Returns the closing price of this quote price.
	 * 
	 * @return Closing price of this quote price
	 */
	@Override
	public float close()
	{
		if (PriceConfig.debugLevel == 0)
			return (getFlags() & 8) <= 0 ? Float.NaN : value;
		else
			return value;
	}
}
