package com.ib.nia.refstore;

import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.osa.OsaDateStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Rate curves and the yields derived from them, per currency, for one channel source. putRate is
 * forwarded to registered listener stores.
 */
public class InterestStore 
{
	// source for this store
	private final ChannelMapping source;

	// ratecurve store
	private final HashMap ratesByKey = new HashMap();
	
	// curve by time by currency
	private final HashMap timesByKey = new HashMap();
	
	// set of instruments we have requested and not yet received
	private final HashSet pending = new HashSet();

	// non-contract stores: pass along updates
	private ArrayList listeners = new ArrayList();
	
	/**
	 * Creates a rate store for the specified source.
	 * @param mapping
	 */
	public InterestStore(ChannelMapping mapping)
	{
		this.source = mapping;
	}
	
	/**
	 * @return source for this store.
	 */
	public ChannelMapping getSource()
	{
		return source;
	}
	
	/**
	 * Gets a ratecurve value for the stored currency.
	 * 
	 * @param currency to check
	 */
	public RateCurve getRate(Currency currency)
	{
		return (RateCurve) ratesByKey.get(currency);
	}
	
	/**
	 * Gets a zero interest rate for the stored currency.
	 * 
	 * @param currency to check
	 */
	public BondYield getTime(Currency currency)
	{
		return (BondYield) timesByKey.get(currency);
	}

	/**
	 * Saves a rate value for the given currency.  
	 * 
	 * Passes along to the listeners registered as non-contract stores.
	 * 
	 * @param rate to store
	 */
	protected void putRate(RateCurve rate) 
	{
		ratesByKey.put(rate.getCurrency(), rate);
		
		// cache the curve for the current time source
		timesByKey.put(rate.getCurrency(), rate.curveFor(newTimeSource()));
		
		// remove any previously set status
		pending.remove(rate.getCurrency());
		
		// pass along values to non-contract stores
		for (InterestStore os : (ArrayList<InterestStore>) listeners)
		{
			// Each listener forwards to its own listeners, so registrations must not form a cycle
			// or this recursion never ends.
			os.putRate(rate);
		}
	}

	
	/**
	 * Adds a rate spot to the store, without overwriting any previously held value.
	 * 
	 * Passes along to the underlying histdb updater, if not from the contract source. 
	 * 
	 * @param rate to store
	 */
	public void saveRate(RateCurve rate) 
	{		
		// do not overwrite a previously set value...
		if (ratesByKey.get(rate.getCurrency()) != null)
			return;
		
		// Unlike putRate, this leaves the pending flag set and does not notify listeners.
		ratesByKey.put(rate.getCurrency(), rate);
		
		// cache the curve for the current time source
		timesByKey.put(rate.getCurrency(), rate.curveFor(newTimeSource()));

		// if not from the contract server, pass along to the histdb store
		if (ChannelMapping.CONTRACT.equals(source) ==  false)
			HistDb.getInstance().putInterest(rate, source);
	}
		
	/**
	 * Removes a rate curve by currency.
	 * 
	 * Passes along to the non-contract collecting stores.
	 * 
	 * @param c currency to remove
	 */
	public void removeRate(Currency c)
	{
		ratesByKey.remove(c);
		timesByKey.remove(c);
		
		// pass along updates to non-contract stores
		for (InterestStore os : (ArrayList<InterestStore>)listeners)
		{
			os.removeRate(c);
		}
	}

	/**
	 * Marks the current rate record pending, 
	 * 
	 * @param c marked
	 */
	public void markPending(final Currency c)
	{
		pending.add(c);
	}
	
	/**
	 * @param c to check
	 * @return true if rate curve for currency is pending
	 */
	public boolean isPending(final Currency c)
	{
		return pending.contains(c);
	}

	/**
	 * @param c currency to check
	 * @return true if rate data exists for currency
	 */
	public boolean hasRate(final Currency c) 
	{
		// A pending request counts as having a rate, even while getRate still returns null.
		return getRate(c) != null || isPending(c);
	}

	/**
	 * @return timesource for time difference calculations.
	 */
	protected ExpiryDate newTimeSource() {
		// A new time source built from the current base date on every call.
		return new ExpiryDate(NiaBaseTime.getInstance().getDateCalendar());
	}
	
	/**
	 * Adds a new, non-contract store.
	 */
	public void addListener(OsaDateStore store) 
	{
		// add store to listeners
		listeners.add(store);
		
		// stuff current entries...
		for (RateCurve rate : (Collection<RateCurve>) ratesByKey.values())
		{
			// A new listener is filled through putRate, so the current curves also pass on to that
			// listener's own listeners.
			store.putRate(rate);
		}
	}
	
	/**
	 * Removes a non-contract store from the set of listeners.
	 */
	public void removeListener(OsaDateStore store)
	{
		// Rates already pushed to the removed store stay in it.
		listeners.remove(store);
	}
}
