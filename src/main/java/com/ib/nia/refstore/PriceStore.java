package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.Controller;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Price store contains the most recent price information received. 
 *
 */
public class PriceStore implements Controller {

	private final String storeName;
	
	// source for this store
	private final ChannelMapping source;

	// price map by contract-server, but may be used by other sources
	private final HashMap pricesByContract = new HashMap();
	
	// set of instruments we have requested and not yet received
	private final HashSet pendingContracts = new HashSet();
	
	// price map of implied prices for contract options
	private final HashMap impliedValues = new HashMap();
	
	// reference data store
	private final RefDataStore provider;
	
	/**
	 * Creates a price store.
	 * 
	 * @param provider for building price maps, etc..
	 * @param mapping specifies the source for this store  
	 */
	public PriceStore(final RefDataStore provider, final ChannelMapping mapping)
	{
		this.provider = provider;
		this.source = mapping;
		// The store name is built from the source's string form.
		this.storeName = "NiaPriceStore" + this.source;
	}
	
	/**
	 * @return source for this store.
	 */
	public ChannelMapping getSource()
	{
		return source;
	}
	
	/**
	 * @return name of store.
	 */
	public String getName() {
        return storeName;
	}
	
	/**
	 * Clears any stored price data to allow explicit reset.
	 * @param conId to clear
	 */
	public void clearPrice(final ConId conId)
	{
		pricesByContract.remove(conId);
		// The pending flag is not cleared here, so a pending request still blocks requestPrice.
		impliedValues.remove(conId);
	}
	
	/**
	 * Updates a price store for a requested tick quote.
	 * 
	 * @param t to update in store.
	 */
	public void updatePrice(final Tick t) 
	{
		// fetch record and see if we have one...
		ConId conId = t.getContract();
		Price priceRecord = (Price) pricesByContract.get(conId);
		// The EMPTY sentinel set by markUnavailable rejects every tick until clearPrice or
		// requestPrice removes it.
		if (priceRecord == Price.EMPTY)
			return;
		
		// remove instrument from list of pending instruments
		pendingContracts.remove(t.getContract());

		// if we dont have a current price record, create one. 
		// otherwise, get our old value...
		if (priceRecord == null) {
			// The first tick for a ConId creates the record. Fields that tick does not carry stay
			// at the record's initial values.
			priceRecord = new Price(conId);
			pricesByContract.put(conId, priceRecord);
		}
		
		// update bid if necessary
		if (t.hasBid())
			priceRecord.setBid(t.bid());

		// update ask if necessary
		if (t.hasAsk())
			priceRecord.setAsk((double) t.ask());

		// update last price if necessary
		if (t.hasLast())
			updateOptionValue(conId, t.last(), priceRecord, provider);
			
		// set last close price if necessary
		if (t.hasClose()) 
			priceRecord.setClose(t.close());
	}

    /**
     * Sets empty market data for the requested conid.
     * 
     * @param conId to set.
     */
	public void markUnavailable(final ConId conId)
	{
		// update store with empty record
		pricesByContract.put(conId, Price.EMPTY);
		
		// remove pending record
		pendingContracts.remove(conId);
	}
	
	/**
	 * Adds a price record to the store, unless one is already stored.
	 * 
	 * @param priceRecord to add
	 */
	public void addPrice(Price priceRecord) 
	{
		// An existing record is never replaced, including the EMPTY sentinel. The pending flag is
		// left untouched.
		Price curRec = (Price) pricesByContract.get(priceRecord.getConId());
		if (curRec != null)
			return;
		
		// pass-through price information
		pricesByContract.put(priceRecord.getConId(), priceRecord);
	}

	/**
	 * Gets the price record for the requested instrument identifier.
	 * 
	 * @param conId conid for the instrument to be returned.
	 * 
	 */
	public Price getPrice(final ConId conId) 
	{
    	final Price curRec = (Price) pricesByContract.get(conId);
		// This may return Price.EMPTY for an unavailable instrument, so callers must test
		// for it as well as for null.
		return curRec;
	}
	
    /**
 	 * Sets the pending status for this instrument.
	 * 
     * @param conId for the instrument to be marked pending
	 * @param state to set
	 */
    private void setPending(final ConId conId, final boolean state)
    {
    	if (state)
    		pendingContracts.add(conId);
    	else
    		pendingContracts.remove(conId);
    }

    /**
     * @param conId for the instrument to check
     * @return true if the instrument update is marked pending
     */
    public boolean isPending(final ConId conId)
    {
    	return pendingContracts.contains(conId);
    }

    /**
     * @param conId for the option instrument
     * @return implied value for the option, or NaN if none is stored
     */
	public double getImpliedValue(final ConId conId)
	{
		Double impliedPrice = (Double) impliedValues.get(conId);
		// NaN means no implied value is stored. Test it with Double.isNaN, since NaN never
		// compares equal.
		return impliedPrice == null ? Double.NaN : impliedPrice.doubleValue();
	}

	/**
	 * Requests a price
	 * 
	 * @param conId of instrument to price
	 */
	public void requestPrice(final ConId conId) 
	{
		// don't request if we're waiting for an update...
		if (isPending(conId))
			return;
		
		// clear current records...
		clearPrice(conId);
		
		// clearPrice has already removed any EMPTY sentinel, so ticks answering this query are
		// accepted. The pending flag set below is cleared by the first tick or by markUnavailable.
		final long currentTime = QueueInstance.getInstance().getCurrentTime();
    	final ResourceQueryMessage queryMsg = new ResourceQueryMessage(currentTime, this, 
    			ChannelMapping.PRICE, conId, ResourceQueryMsg.ResourceQueryType.PRICE);
    	OutputQueue.getInstance().enqueue(queryMsg);  
    	
    	// update pending price status
    	setPending(conId, true);
	}

    /**
     * Updates a option contract with implied value information for the underlying.
	 * 
     * @param conId identifier for a price update for the option instrument
     * @param last to set as the val and implied value
     * @param priceRecord to update
     * @param prov reference data store
     */
	private void updateOptionValue(final ConId conId, final double last, 
			final Price priceRecord, final RefDataStore prov) 
	{
		// last trade/value
		priceRecord.setLast(last);
		
		// update implied control value for this option contract
		final Contract contract = prov.findContract(conId);
		// The last price is stored above for every asset type; only options go on to get an
		// implied value. The provider must know conId, or this throws on a null contract.
		if (Contract.AssetType.OPT.equals(contract.getAssetType()) == false)
			return;
		
		Contract baseContract = ((OptionContract) contract).getUnderlying();
		Price underPrice = prov.getPrice(baseContract.getConId());
		// Without an underlying price, any previously stored implied value is kept. Otherwise the
		// implied value becomes the underlying's last price, not the option's.
		if (underPrice == null)
			return;
		
		// update implied value with the underlying value
		impliedValues.put(conId, new Double(underPrice.getLast()));
	}
}
