/*
 * Reprices each contract in the task's contract data map through its option node in the model
 * organizer, and sends the prices that changed. processUpdates asks collectModifiedItems for the
 * changes and enqueues one PricingMessage when there are any. collectModifiedItems writes each new
 * price back into the map, so the next run compares against it.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.PricingMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.CachedValue;
import com.ib.nia.model.data.ModelPrice;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.RefDataStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PricingTask extends ContractTaskBase {

	public PricingTask(Collection theSource) {
		
		super(theSource);
		setInterval(1000L);
	}

	@Override
	protected boolean processUpdates() {
		
		long time = getTime();
		
		HashMap changed = collectModifiedItems(false);
		
		boolean empty = changed.isEmpty();
		
		if ( !testMode ) {
			
			if ( !empty ) {
				
				PricingMessage msg = new PricingMessage(time, this, getService(), changed);
				
				OutputQueue.getInstance().enqueue(msg);
			}
			
			// Outside test mode the result is always true, whether or not a message was sent.
			empty = true;
		}
		
		return empty;
	}
	
	protected HashMap collectModifiedItems(boolean includeAll) {
		
		ModelRegistry mdlRegistry = ModelRegistry.getInstance();
		ModelOrganizer organizer = mdlRegistry.getOrganizer();
		RefDataStore refStore = mdlRegistry.getRefStore();
		HashMap diff = new HashMap();

		// cache.put below only replaces values of keys already in the map, which is not a
		// structural change, so this iteration stays valid.
		HashMap cache = getContractData();

		Iterator iterator = cache.entrySet().iterator();
		
		while ( iterator.hasNext() ) {

			Map.Entry e = (Map.Entry)iterator.next();

			ConId cid = (ConId) e.getKey();
			
			CachedValue cached = (CachedValue) e.getValue();
			
			ModelPrice oldPrice = null;
			
			if ( !testMode ) {
				
				// A timestamp of 0 marks a contract with no price yet and leaves oldPrice null.
				if ( cached.getTimestamp() != 0 ) {
					oldPrice = (ModelPrice) e.getValue();
				}
				
			} else {
				oldPrice = (ModelPrice) cached;
			}

			
			Contract contract = refStore.findContract(cid);
			
			if ( contract == null && !testMode ) {
				continue;
			}

			OptionRightNode orn = organizer.getOptionState(contract);
			if (orn == null) {
				// option hierarchy not created yet
				continue;
			}
	
			if (!testMode) {
				if (includeAll) {
					// Marking the node as needing an update makes update() recompute it on a full
					// run.
					orn.setNeedsUpdate(true);
				}

				orn.update();
			}

			ModelPrice newPrice = orn.getModelPrice();
			
			if (!testMode) {
				if (newPrice != null) {
					// First price for a contract: a cached entry with timestamp 0 and a non-null
					// node price is stored and always lands in diff.
					if (oldPrice == null) {
						cache.put(cid,  newPrice);
						
						diff.put(cid, newPrice);
						
						continue;						
					}
				}
			}
			
			// The check is reference inequality, so a new ModelPrice object counts as a change
			// even if its values are equal; a null new price leaves the cached one in place.
			if ( !testMode && newPrice != null && newPrice != oldPrice ) {
				cache.put(cid, newPrice);

				diff.put(cid, newPrice);
			}
			
			if ( testMode ) {
				break;
			}
		}
		
		return diff;
	}

	@Override
	public String getTaskName() {
	
		String name = ServiceTaskName.MdlPricing.toString();
		
		return name;
	}
}
