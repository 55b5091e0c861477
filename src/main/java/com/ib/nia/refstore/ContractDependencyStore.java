package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ConId;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract dependency store holds information about dependencies between contracts.
 * 
 *         This is used to relate baskets to their constituents.
 *  
 */

public class ContractDependencyStore 
{
	/**
	 * Maps each constituent ConId to a list of the basket ConIds that use it. A basket listing the
	 * same constituent in two legs appears twice in that list.
	 */
	private final ContractStore contractStore;
	private final HashMap dependentsByContract = new HashMap();
	/**
	 * Baskets by their own ConId. Every ConId held in a dependents list belongs to a basket stored
	 * here, because both maps are filled by addBasket and emptied by removeBasket and clear.
	 */
	private final HashMap basketsByKey = new HashMap();
	
	/**
	 * The contract store is consulted only by hasAllConstituents, to check whether the leg
	 * definitions are known.
	 */
	public ContractDependencyStore(final ContractStore cs)
	{
		contractStore = cs;
	}
	
	/**
	 * Adds a basket, updating the dependency information.
	 * 
	 * @param basket to add
	 */
	public void addBasket(final BasketContract basket)
	{
		// extract the definition key
		final ConId key = basket.getConId();
		
		// remove previous definition, if present
		removeBasket(key);
		
		// make a reference for each component
		for(int i = 0; i < basket.getLegCount(); i++)
		{
			// what's the contract key for the component instrument?
			final ConId componentKey = basket.getLeg(i).getConId();
			
			// add dependent for the constituent 
			addDependent(key, componentKey);
		}
		
		// record the basket itself
		basketsByKey.put(key, basket);
	}
	
	/** 
	 * Removes a basket definition, updating the dependency information.
	 * 
	 * @param conId for the definition to remove
	 * @return instrument definition that was removed
	 */
	public BasketContract removeBasket(final ConId conId)
	{
		// get and remove the previously defined basket
		final BasketContract basket = (BasketContract) basketsByKey.remove(conId);
		// Null means no basket is stored under this key. Nothing is undone, and null is returned
		// to the caller.
		if (basket != null)
		{
			// remove dependents for this basket for each its components
			for (int i = 0; i < basket.getLegCount(); i++)
			{
				// what's the contract key for the instrument
				final ConId componentKey = basket.getLeg(i).getConId();
				
				// remove the reference
				removeDependent(conId, componentKey);
			}
		}
		
		return basket;
	}

	/**
	 * Gets the leg specification for the named basket instrument.
	 * 
	 * @param conId for the instrument
	 * @return legspec for the requested instrument
	 */
	public BasketContract getBasket(ConId conId)
	{
		return (BasketContract) basketsByKey.get(conId);
	}
	
	/** 
	 * @param conId of constituent to query
	 * @return number of baskets referencing an instrument with the requested identifier
	 */
	public int countDependents(final ConId conId)
	{
		final ArrayList arrayList = (ArrayList) dependentsByContract.get(conId);
		// Zero both for a constituent that was never referenced and for one whose list was
		// emptied. Emptied lists stay in the map.
		return arrayList == null ? 0 : arrayList.size();
	}
	
	/** 
	 * Gets a dependent basket referencing a given instrument identifier.
	 * 
	 * @param conId of constituent to query
	 * @param position of basket to return (as returned by {@code countDependents()})
	 * @return basket instrument that references the constituent 
	 */
	public BasketContract getDependentBasket(final ConId conId, final int position)
	{
		// This throws if no basket ever referenced conId. Position must be in 0 ..
		// countDependents(conId) - 1.
		final ArrayList arrayList = (ArrayList) dependentsByContract.get(conId);
		final ConId dependent = (ConId) arrayList.get(position);
		return (BasketContract) basketsByKey.get(dependent);
	}
	

	/** 
	 * Gets a list of basket instrument keys referencing a given contract conid.
	 * 
	 * @param conId of constituent to query
	 * @return array of basket instrument keys that reference the constituent 
	 */
	public ConId[] getDependents(final ConId conId)
	{
		final ArrayList arrayList = (ArrayList) dependentsByContract.get(conId);
		// Null only for a constituent that was never referenced. Once every referencing basket is
		// removed, an empty array is returned instead.
		if (arrayList == null)
			return null;
		
		return (ConId[]) arrayList.toArray(new ConId[arrayList.size()]);
	}

	/** 
	 * Checks if the requested basket instrument is available.
	 * 
	 * @param instrument to check
	 * @return true if the instrument is a basket and the basket is available
	 */
	public boolean hasBasket(Contract instrument)
	{
		if (instrument == null)
			return false;
		
		// Lookup is by ConId alone, so any contract sharing a stored basket's ConId reports true.
		return basketsByKey.get(instrument.getConId()) != null;
	}
	
	/**
	 * Checks that instrument definitions for basket constituents are available.
	 * 
	 * Use this to determine availability of basket components before
	 * substitution may be performed.
	 * 
	 * @param basket to check
	 * @return true if all components are available
	 */
	public boolean hasAllConstituents(final BasketContract basket)
	{
		for (int i = 0; i < basket.getLegCount(); i++)
		{
			final ConId componentKey = basket.getLeg(i).getConId();
			// Availability means the leg is defined in the contract store, not that it is a basket
			// held here.
			if (contractStore.getContract(componentKey) == null)
				return false;
		}
		
		return true;
	}
	
	/** 
	 * Removes all dependency data.
	 */
	public void clear() {
		dependentsByContract.clear();
		basketsByKey.clear();
	}
	
	/**
	 * Removes a dependent for a contract.
	 * 
	 * @param dependent
	 * @param contract
	 */
	private boolean removeDependent(ConId dependent, ConId contract) 
	{
		final ArrayList arrayList = (ArrayList) dependentsByContract.get(contract);
		// ArrayList.remove drops only the first equal entry. One call per leg therefore balances
		// the one add per leg, including for repeated constituents.
		if (arrayList != null)
			return arrayList.remove(dependent);
		
		return false;
	}

	/** 
	 * Adds a dependent for a contract.
	 *  
	 * @param dependent
	 * @param contract
	 */
	private void addDependent(ConId dependent, ConId contract) {
		ArrayList arrayList = (ArrayList) dependentsByContract.get(contract);
		
		if (arrayList == null)
		{
			arrayList = new ArrayList();
			// A list is created on first reference and is removed only by clear.
			dependentsByContract.put(contract, arrayList);
		}
		
		arrayList.add(dependent);
	}

}
