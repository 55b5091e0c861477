/*
 * Tracks, per underlying, the set of derivatives that need it; an underlying counts as subscribed
 * exactly while its set is non-empty, because adding creates the set on first use and removing
 * drops it once emptied.
 */
package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A service's subscriptions to underlyings through their derivatives: an underlying stays
 * subscribed while a derivative of the service needs it.
 */
public class BasketSubscriptions {

	private final RefDataStore store;
	private final Map<Contract, Set<Contract>> byUnderlying = new HashMap<Contract, Set<Contract>>();

	public BasketSubscriptions(RefDataStore store) {
		this.store = store;
	}

	public void addSubscription(Contract underlying, Contract derivative) {
		Set<Contract> set = byUnderlying.get(underlying);
		if (set == null)
			byUnderlying.put(underlying, set = new HashSet<Contract>());
		set.add(derivative);
	}

	public void removeSubscription(Contract underlying, Contract derivative) {
		Set<Contract> set = byUnderlying.get(underlying);
		// Duplicate adds collapse in the set, so one remove undoes them; removing an unknown pair
		// changes nothing.
		if (set != null && set.remove(derivative) && set.isEmpty())
			byUnderlying.remove(underlying);
	}

	public boolean hasSubscription(Contract underlying) {
		return byUnderlying.containsKey(underlying);
	}
}
