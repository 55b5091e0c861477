/*
 * Keeps one data value per subscribed contract and reports changes to the contract set before
 * subclass updates run. The constructor and subscribe ask the contract store for contracts it does
 * not know yet. subscribe and unsubscribe record the contract in the subscribed or unsubscribed
 * set. execute sends these sets as ContractUpdateMessages (added with false, removed with true)
 * and clears them before calling processUpdates. attach and detach subscribe or unsubscribe a
 * service for every contract key in contractData.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.ContractUpdateMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.PendingValue;
import com.ib.nia.model.data.TimedValue;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Base class for tasks that subscribe to more than one contract
 */
public abstract class ContractTaskBase extends ServiceTask implements ContractSubscription
{
	private final RefDataStore refStore;
	private final ModelRegistry model;

	private HashMap contractData;		// maps contracts to corresponding data values
	private HashSet subscribed, unsubscribed;	// track subscribed and unsubscribed contracts
	
	public ContractTaskBase( Collection contracts)
	{
		model = ModelRegistry.getInstance();
		refStore = model.getRefStore();
		
		contractData = new HashMap();
		ContractStore cs = refStore.getContractStore();
		for (Iterator iter = contracts.iterator(); iter.hasNext();) {
			ConId contract = (ConId) iter.next();
			if (refStore.findContract(contract) == null)
			{
				// request contract
				if ( ! cs.isRequested(contract))
					cs.requestContract(contract);
			}
			// A timestamp of 0 marks "no value yet"; the subclasses test getTimestamp() != 0
			// before treating the entry as a previous value.
			contractData.put(contract, new TimedValue(0L));
		}
		
		subscribed = new HashSet();
		// All initial contracts start in subscribed, so the first execute reports them as added.
		subscribed.addAll(contracts);
		unsubscribed = new HashSet();
	}
	
	protected abstract boolean processUpdates();
	
	@Override
	public void serve(Service target)
	{
		execute();
	}
	

	@Override
	protected boolean execute()
	{
		boolean doneUpdates = true;
		long timestamp = getTimestamp();
		if (!subscribed.isEmpty()) {
			// process added models
			ContractUpdateMessage msg = new ContractUpdateMessage(timestamp, this, getServices(), new TreeSet(subscribed), false);
			OutputQueue.getInstance().enqueue(msg);
			subscribed.clear();
		}
		
		if (!unsubscribed.isEmpty()) {
			// removed
			ContractUpdateMessage msg = new ContractUpdateMessage(timestamp, this, getServices(), new TreeSet(unsubscribed), true);
			OutputQueue.getInstance().enqueue(msg);
			unsubscribed.clear();
		}
		// The subclass result becomes the result of execute.
		doneUpdates = processUpdates();
		return doneUpdates;
	}
	

	@Override
	public void attach( Service s) {
		super.attach( s);
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		rm.subscribeAll(contractData.keySet(), s);
	}
	
	@Override
	public void detach(Service s) {
		super.detach( s);
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		rm.unsubscribeAll(contractData.keySet(), s);
	} 

	@Override
	public Collection getContracts() {
		return contractData.keySet();
	}

	@Override
	public void subscribe( ConId contract) {
		ContractStore cm = refStore.getContractStore();
		Contract contractObj = refStore.findContract(contract);
		if (contractObj == null) {
			if ( ! cm.isRequested(contract))
				cm.requestContract(contract);
		}
		// put replaces any existing entry, so subscribing an already present contract resets its
		// stored value.
		TimedValue data = new PendingValue();
		contractData.put(contract, data);
		for (Iterator iter = getServices().iterator(); iter.hasNext();) {
			Service service = (Service) iter.next();
			// stopped services get no subscription
			if (!SubscriptionManager.getInstance().isStopped(service)) {
				refStore.subscribe(contract, service);
			}
		}
		
		subscribed.add(contract);
		// Clearing the removal mark means unsubscribe followed by subscribe before the next run is
		// reported only as an add.
		unsubscribed.remove(contract);
		onContractAdded(contract);
	}

	@Override
	public void unsubscribe( ConId contract) {
		if (contractData.containsKey(contract)) {
			// unsubscribe all listeners
			contractData.remove(contract);
			for (Iterator iter = getServices().iterator(); iter.hasNext();) {
				Service service = (Service) iter.next();
				refStore.unsubscribe(contract, service);
			}
			unsubscribed.add(contract);
		}
		// Subscribe followed by unsubscribe before the next run is therefore reported only as a
		// removal.
		subscribed.remove(contract);
	} 
	
	@Override
	protected boolean isContinuous()
	{
		return true;
	}


	protected HashMap getContractData() {
		return contractData;
	}

	protected void onContractAdded( ConId contract) {
		// hook for subclasses
	} 

}
