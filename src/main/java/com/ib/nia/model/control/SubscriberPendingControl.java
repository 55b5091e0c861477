/*
 * Carries a subscribe flag and a service. When applied, it sets the service active or inactive in
 * the subscription manager and passes the service's pending contract ids to the reference data
 * store. serialize writes the flag and the service description joined by '&', and deserialize
 * splits them back apart.
 */
package com.ib.nia.model.control;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

import java.util.Set;

/**
 * Control to set a pending subscription property on any downstream expiry
 * nodes.
 */
public class SubscriberPendingControl implements Control {
	private final Service subscriber;
	private final boolean subscribe;
    
	/**
	 * Create a new control for manually subscribing/unsubscribing an option.
	 * 
	 * @param subscribe	false to unsubscribe
	 * @param subscr		subscriber
	 */
	public SubscriberPendingControl(final boolean subscribe, 
			final Service subscr) {
		this.subscribe = subscribe;
		subscriber = subscr;
	}
	
	@Override
	public void applyToNode() {
		final RefDataStore refStore = ModelRegistry.getInstance().getRefStore();
		final SubscriptionManager mgr = SubscriptionManager.getInstance();
		
		// The pending ids are read before the active flag changes. If the set is null, the flag is
		// still updated and nothing else happens.
		final Set<ConId> pendingConIds = mgr.getContracts(subscriber);
		mgr.setActive(subscriber, subscribe);
		
		if(pendingConIds == null){
			return;
		}
		
		if(subscribe){
			for(final ConId conId : pendingConIds){
				// An id with no contract in the store goes through the id-based call; a known
				// contract goes through the contract-based call.
				final Contract contract = refStore.findContract(conId);
				if(contract == null){
					refStore.unsubscribe(conId, subscriber);
				} else {
					refStore.unsubscribeContract(contract, subscriber);
				}
			}
			return;
		}
		
		for(final ConId conId : pendingConIds){
			refStore.subscribe(conId, subscriber);
    	}
	}

	protected Service getSubscriber(){
		return subscriber;
	}
	
	protected boolean isSubscribe(){
		return subscribe;
	}
	
	@Override
	public String serialize() {
		final StringBuilder bldr = new StringBuilder();
		
		bldr.append(subscribe).append("&");
		bldr.append(subscriber.describe());
		
		return bldr.toString();
	}
	
	/**
	 * Anything but "true" (case-insensitive) in the first token parses as false. Text without '&'
	 * throws ArrayIndexOutOfBoundsException, and a service description containing '&' would be cut
	 * short.
	 */
	public static SubscriberPendingControl deserialize(final String str){
		final String[] tokens = str.split("&");
		
		final boolean subscribe = Boolean.parseBoolean(tokens[0]) ;
		final Service subscriber = Service.parse(tokens[1]);

		return new SubscriberPendingControl(subscribe, subscriber);
	}
	
	@Override
	public ControlType getType() {
		return ControlType.SubscriberPendingCtrl;
	}
}
