package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.histdb.HistDb;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Dividend store maintains current dividend data for requested instruments.
 * 
 * <p>
 * If not {@code ChannelMapping.CONTRACT} source, passes through to History database.
 */
public class DividendStore 
{
	private final ChannelMapping source;
	private final ContractStore contractStore;
	/**
	 * Keyed by the Contract object taken from the contract store, while pending is keyed by ConId.
	 * The same dividend is reached through both keys.
	 */
	private final HashMap dividendsByContract = new HashMap();
	
	// set of instruments we have requested and not yet received
	private final HashSet pending = new HashSet();

	public DividendStore(ChannelMapping mapping, ContractStore contractStore) 
	{
		this.source = mapping;
		this.contractStore = contractStore;
	}

	/**
	 * @return source for this store.
	 */
	public ChannelMapping getSource()
	{
		return source;
	}
	
	/**
	 * Saves a dividend value, replacing any existing value.
	 * 
	 * @param dividend to store
	 */
	protected void addDividend(DividendSchedule dividend) 
	{
		Contract instrument = contractStore.getContract(dividend.getContract());
		if (instrument == null)
		{
			// A dividend for an unknown contract is logged and dropped, and its pending flag stays
			// set.
			JoltLog.error(this, "No contract for dividend ", dividend.getContract());
			return;
		}
		
		// store the dividend, keyed by the instrument
		dividendsByContract.put(instrument, dividend);
		
		// remove any previous status
		pending.remove(dividend.getContract());
	}

	/**
	 * Saves a dividend value.
	 * 
	 * Does nothing if a value is already set.
	 * 
	 * @param dividend to save
	 */
	protected void saveDividend(DividendSchedule dividend) 
	{
		Contract instrument = contractStore.getContract(dividend.getContract());
		// Unlike addDividend, an unknown contract is dropped here without logging.
		if (instrument == null)
			return;
		
		// do not overwrite a previously set value...
		if (dividendsByContract.get(instrument) != null)
			return;
		
		dividendsByContract.put(instrument, dividend);

		// if not from the contract server, pass along to the histdb store
		if (ChannelMapping.CONTRACT.equals(source) ==  false)
			HistDb.getInstance().putDividend(dividend, source);
	}
		
	/**
	 * Gets a stored dividend.
	 * 
	 * @param instrument to query
	 * @return dividend for the instrument
	 */
	public DividendSchedule getDividend(Contract instrument) 
	{
		return (DividendSchedule) dividendsByContract.get(instrument);
	}

	/**
	 * Updates a previously stored dividend, removing the old value.
	 * 
	 * @param dividend whose instrument's stored value is removed
	 */
	public void updateDividend(DividendSchedule dividend) {
		Contract instrument = contractStore.getContract(dividend.getContract());
		// This only removes the stored value and its pending flag. The new schedule is not stored,
		// and an unknown contract is ignored.
		removeDividend(instrument);
	}


	/**
	 * Removes a previously stored dividend.
	 * 
	 * @param instrument to remove
	 */
	public void removeDividend(Contract instrument)
	{
		if (instrument == null)
			return;
		
		dividendsByContract.remove(instrument);
		
		pending.remove(instrument.getConId());
	}

	/**
	 * Marks the current dividend record pending.
	 * 
	 * @param conId marked
	 */
	public void markPending(final ConId conId)
	{
		pending.add(conId);
	}
	
	/**
	 * @param conId to check
	 * @return true if dividend for key is pending
	 */
	public boolean isPending(final ConId conId)
	{
		return pending.contains(conId);
	}

	/**
	 * @param instrument to check
	 * @return true if dividend data exists for instrument
	 */
	public boolean hasDividend(final Contract instrument) 
	{
		// True while a request is pending, even before any value arrives. A null instrument
		// throws.
		return isPending(instrument.getConId()) ||
			(getDividend(instrument) != null);
	}
}
