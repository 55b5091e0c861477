package com.ib.jolt.util;

import com.ib.jolt.ref.price.PriceHolder;
import com.ib.jolt.ref.price.PricedInstrument;

/**
 * Part of Jolt's Listener model. This interface defines the methods that are
 * invoked as a result of changes in price items or messages.
 */
public interface PriceListener
{
	/**
	 * Provides a {@link PricedInstrument} of a corresponding market prices event.
	 * 
	 * @param price
	 *            Event caused by pricing / priced instrument
	 */
	public void onEvent(PricedInstrument price);

	/**
	 * Receives a PriceHolder; onQuoteRemoved below receives the same type.
	 */
	public void onQuote(PriceHolder quotePrice);

	public void onQuoteRemoved(PriceHolder quotePrice);

	/**
	 * Registers a {@link MessageListener}.
	 * 
	 * @param msgListener
	 *            Message listener
	 */
	public void onMessage(MessageListener msgListener);

	/**
	 * Counterpart of onMessage for a listener passed to it earlier.
	 */
	public void onMessageRemoved(MessageListener msgListener);

}
