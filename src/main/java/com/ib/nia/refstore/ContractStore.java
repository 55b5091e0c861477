package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.DerivativeContract;
import com.ib.nia.control.Controller;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.BasketQueryMessage;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Controlled store for instrument definition data.
 * 
 * Provides a way to retrieve by identifier and handles the setup of case
 * specific classes (like baskets) to maintain internal references. May
 * provide a basis level of external requests for information not currently
 * available.
 */
public class ContractStore implements Controller 
{
    /**
     * Returned by getName as this controller's name.
     */
    private static final String NAME = "NiaConStore";
	
	// contract cache (contracts by key)
	private final HashMap contractsByKey = new HashMap();
	
	// set of instruments we have requested and not yet received
	private final HashSet requested = new HashSet();
	
	// dependent instruments map (handles basket compositions)
	private final ContractDependencyStore dependencies;

	public ContractStore() {
		// The dependency store reads leg availability back through this store's contract map.
		dependencies = new ContractDependencyStore(this);
	}

	/**
	 * Updates the store value for an instrument.
	 * @param c to set
	 */
	public void update(final Contract c) 
	{
		// remove pending status
		requested.remove(c.getConId());
		
		// special handling if this is a basket
		if (isBasket(c))
		{
			BasketContract basket = (BasketContract)c;
			
			// without a cash leg value and without legs, the leg spec must be requested
			boolean hasCashLeg = basket.getCashLegSpec().getValue() != 0;
			// A basket with a zero cash leg value and no legs has no usable definition. It is
			// queried, not registered, so getBasket stays null until a later update carries legs
			// or a cash value. The contract itself is still stored below.
			if (!hasCashLeg && basket.getLegCount() == 0)
			{
				// go get the leg spec information
				requestBasket(basket);
			}
			else
			{
				// NB: this will replace an previously defined basket
				addBasket((BasketContract)c);
			}
		}
				
		// update store
		contractsByKey.put(c.getConId(), c);

		// handle underlying
		Contract curContract = c;
		// This walks the underlying chain to its end. Any contract that reports an underlying is
		// cast to DerivativeContract, so hasUnderlying() must only be true for that type.
		while (curContract != null && curContract.hasUnderlying())
		{
			// get the derivative contract and see if we have an underlying
			DerivativeContract dc = (DerivativeContract) curContract;
			// An unknown underlying is stored as received. A known one is replaced by the stored
			// instance, so derivatives sharing an underlying ConId end up pointing at one object.
			// The walk then continues from whichever object was kept.
			Contract underlying = dc.getUnderlying();
			
			// if we have an underlying, update it too
			if (underlying != null)
			{
				// fetch a basket definition if needed
				if (isBasket(underlying) && dependencies.getBasket(underlying.getConId()) == null)
					requestBasket((BasketContract)underlying);
				
				// store the underlying if it is not yet known
				if (!contractsByKey.containsKey(underlying.getConId()))
					contractsByKey.put(underlying.getConId(), underlying);
				else
				{
					// set the "correct" reference for the underlying
					underlying = (Contract) contractsByKey.get(underlying.getConId());
					
					// point the derivative at the stored underlying
					dc.setUnderlying((Contract) contractsByKey.get(underlying.getConId()));
				}
			}
			
			curContract = underlying;
		}
	}

	/**
	 * Updates dependencies and underlying references, so that any instrument
	 * which references this also sees the basket definition.
	 * 
	 * @param basket to add
	 */
	public void addBasket(BasketContract basket) {
		// The basket is stored before its dependencies are recorded and its missing legs are
		// queried.
		contractsByKey.put(basket.getConId(), basket);
		dependencies.addBasket(basket);
		
		// request components, if they're not available
		requestComponents(basket);
	}

	/**
	 * Gets the leg specification for the requested basket instrument. 
	 * 
	 * @param conId for the basket instrument to get
	 * @return spec for the basket, or null if not available
	 */
	public BasketContract getBasket(final ConId conId) {
		return dependencies.getBasket(conId);
	}

	/**
	 * Removes an instrument definition from the store.
	 * 
	 * @param conId for the definition to remove
	 * @return instrument removed
	 */
	public Contract removeContract(final ConId conId)
	{
		// remove a pending request status
		requested.remove(conId);
		
		// remove contract object
		final Contract contract = (Contract) contractsByKey.remove(conId);
		// For an unknown ConId there is no dependency change and no notification. Only the pending
		// flag is cleared.
		if (contract == null)
			return null;
		
		// is it a basket?
		if (Contract.AssetType.BASKET.equals(contract.getAssetType()) == true)
			dependencies.removeBasket(conId);
		
		// notify any listeners...
		// NB: we're not bothering to flush listeners historical data here...
		final long currentTime = QueueInstance.getInstance().getCurrentTime();
		// This is the same query type that requestContract sends, but with the final flag set to
		// true. It is sent only after a contract was actually removed.
		final ResourceQueryMessage msg = new ResourceQueryMessage(currentTime, this, 
				ChannelMapping.CONTRACT, conId, 
				ResourceQueryMsg.ResourceQueryType.CONTRACT, true);
		OutputQueue.getInstance().enqueue(msg);

		// pass back the old contract
		return contract;
	}
	
	/**
	 * Gets a previously defined contract.
	 *  
	 * @param conId of the contract to retrieve
	 * @return contract, or null if it could not be found
	 */
	public Contract getContract(final ConId conId)
	{
		return (Contract) contractsByKey.get(conId);
	}
	
	/**
	 * Marks that a contract is pending.
	 * @param conId to mark
	 */
	private void markRequested(final ConId conId)
	{
		requested.add(conId);
	}

	/**
	 * Checks if a request for a contract is pending.
	 * @param conId to check
	 */
	public boolean isRequested(final ConId conId)
	{
		return requested.contains(conId);
	}

	/**
	 * Query for a pending basket to be terminated by the receipt of an update for same.
	 * 
	 * @param basket to request.
	 */
	public void requestBasket(final BasketContract basket) 
	{
		// is this basket already pending?
		final ConId conId = basket.getConId();
		// At most one outstanding query per basket. The flag is cleared by update, removeContract
		// or clear.
		if (isRequested(conId))
			return;

		// request only if the basket definition is not yet available
		if (dependencies.getBasket(conId) == null)
		{
			final long currentTime = QueueInstance.getInstance().getCurrentTime();
			final BasketQueryMessage msg = new BasketQueryMessage(currentTime, this, new BasketContract[] { basket });
			OutputQueue.getInstance().enqueue(msg);
			
			// The basket is marked only when a query was sent. If its definition is already held,
			// nothing is sent and it stays unmarked.
			markRequested(conId);
		}
	}

	/**
	 * Requests details for an instrument.
	 * 
	 * @param conId of instrument to retrieve
	 */
	public void requestContract(final ConId conId) 
	{
		// A ConId already pending is not queried again until update, removeContract or clear drops
		// the flag.
		if (isRequested(conId))
			return;
		
		final long currentTime = QueueInstance.getInstance().getCurrentTime();
		final ResourceQueryMessage msg = new ResourceQueryMessage(currentTime, this, 
				ChannelMapping.CONTRACT, conId, ResourceQueryMsg.ResourceQueryType.CONTRACT, false);
		OutputQueue.getInstance().enqueue(msg);

		// update requested status
		markRequested(conId);
	}
	
	/**
	 * Requests component contract definitions for a basket.
	 * @param basket to check
	 */
	public void requestComponents(final BasketContract basket)
	{
		// check if there are constituent components defined
		for (int i = 0; i < basket.getLegCount(); i++)
		{
			final ConId conId = basket.getLeg(i).getConId();
			// Only undefined legs are queried, and legs already pending are skipped inside
			// requestContract.
			if (getContract(conId) == null) {
				requestContract(conId);
			}
		}
	}
	
	/**
	 * Tests if the definition for a basket instrument is available.
	 * 
	 * @param c instrument to test
	 * @return true if basket calculations may be performed
	 */
	public boolean isBasketReady(Contract c)
	{
		return dependencies.hasBasket(c);
	}

	/**
	 * @see com.ib.nia.control.Controller#getName()
	 */
	public String getName() {
        return NAME;
	}

	/**
	 * Removes all stored data.
	 */
	public void clear() {
		// clear pending requests
		requested.clear();
		
		// remove stored contracts
		contractsByKey.clear();

		// clear pending dependencies and references
		dependencies.clear();
	}
	
	/**
	 * @return true if basket has all components.
	 */
	public boolean hasAllComponents(final BasketContract basket) {
		
		// get basket with spec info (may be null)
		if (dependencies.getBasket(basket.getConId()) == null)
			return false;
		
		// This checks the legs of the basket passed in, not the stored definition. The stored
		// definition only has to exist.
		for (int i = 0; i < basket.getLegCount(); i++) {
			final ConId conId = basket.getLeg(i).getConId();
			if (getContract(conId) == null) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Check if a contract is of Basket asset type.
	 * @return true if basket.
	 */
	private boolean isBasket(final Contract c) {
		return c.getAssetType().equals(Contract.AssetType.BASKET);
	}

	/**
	 * @return dependency store.
	 */
	public ContractDependencyStore getDependencyStore()
	{
		return dependencies;
	}

	/**
	 * gets the contracts
	 * @return the contracts
	 */
	public Collection getContracts() 
	{
		// A live view of the map. Changes to the store show up in it, and changing the store while
		// iterating it throws ConcurrentModificationException.
		return contractsByKey.values();
	}
}
