/*
 * Attaches one ContractSet to the underlying task of each of its contracts that has an option
 * node, requesting contract definitions the store lacks and retrying on later runs.
 * pendingContracts starts as the set's contracts and shrinks as each one is attached. Once a run
 * finds it empty, active turns false; reset refills it and reactivates the task. unregister
 * detaches the set from every underlying task it can still reach.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ContractSet;
import com.ib.nia.service.Service;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class VolCurveCheckingTask extends ServiceTask implements ContractSubscription {
	
	private ContractSet source;
	
	private final ModelOrganizer organizer;

	private boolean active = true;
	
	/**
	 * Contracts not yet attached; an entry stays while its contract or option node is missing.
	 */
	private final HashSet pendingContracts = new HashSet();

	private final RefDataStore refStore;
	
	/**
	 * Constructor.
	 */
	public VolCurveCheckingTask(ContractSet aSource) {
		
		source = aSource;
		
		pendingContracts.addAll(aSource.getContracts());
		
		organizer = ModelRegistry.getInstance().getOrganizer();
		
		refStore = ModelRegistry.getInstance().getRefStore();
	}
	
	@Override
	protected boolean executeInitial() {

		boolean z = testMode;
		
		if ( !z && pendingContracts.size() > 0 ) {
			// Register the source with the node of each pending contract that is
			// already known; an unknown contract is requested and checked again later.
			
			Iterator iterator = pendingContracts.iterator();
			
			ConId cid = null;
			Contract contract = null;

			while ( iterator.hasNext() ) {

				cid = (ConId) iterator.next();
				
				contract = refStore.findContract(cid);
				
				if ( contract != null ) {
					
					OptionRightNode orn = organizer.getOptionState(contract);

					if ( orn != null ) {
						// Removing through the iterator keeps the loop valid; removing from the
						// set directly would make the next iterator call throw
						// ConcurrentModificationException.
						iterator.remove();
													
						ServiceHandle reutersSvc = orn.getUnderlying().getTask();
						
						// hasSource stops the same set from being added and subscribed twice when
						// several contracts share one underlying task.
						if ( !reutersSvc.hasSource(source) ) {

							reutersSvc.addSource(source);
							
							reutersSvc.subscribeSource(source);
						}
					}
					
					// A known contract whose node is missing stays pending but does not stop the
					// scan.
					continue;
				}
					
				boolean complete = refStore.getContractStore().isRequested(cid);
				
				if ( !complete ) {
					refStore.getContractStore().requestContract(cid);
				}
				
				// The first unknown contract ends the run with false, leaving the contracts after
				// it for a later run.
				return false;
			}
			
			// True after a full pass even if some contracts still wait for nodes; active turns
			// false only on a run that starts with nothing pending.
			return true;
		}
		active = false;
		
		return true;
	}
	
	@Override
	public void onUpdate(Service svc) {
		executeInitial();
	}

	public void subscribe(ConId id) {
		// No-op
	}

	public void unsubscribe(ConId id) {
		// No-op
	}

	public Collection getContracts() {
		return source.getContracts();
	}

	@Override
	public void unregister() {
		
		boolean z = testMode;
		
		Collection contracts = getContracts();
		
		
		for (Iterator iter = contracts.iterator(); iter.hasNext();) {
			
			ConId cid = (ConId) iter.next();
			
			Contract contract = refStore.findContract(cid);
			
			if ( z ) {
				break;
			}
			
			if ( contract != null ) {
				
				OptionRightNode orn = organizer.getOptionState(contract);
				
				if ( orn != null ) {
				
					// Only sources whose contract and node still resolve are detached.
					orn.getUnderlying().getTask().removeSource(source);
				}
			}
		}
		
		super.unregister();
	}

	@Override
	public void reset() {
		
		active = true;
		
		pendingContracts.clear();
		
		// The refill reads the set's current contracts, so contracts added to it since
		// construction are included.
		pendingContracts.addAll(getContracts());
		
		super.reset();
	}

	@Override
	protected boolean isActive() {
		return active;
	}

	@Override
	public String getTaskName() {
		
		String name = ServiceTaskName.VolCurveChecking.toString();
		
		return name;
	}
	
}
