/*
 * Callbacks for a contract being added to or removed from a subscription.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;

public interface SubscriptionListener {
	
	
	public void onSubscribe(ConId con);
	public void onUnsubscribe(ConId con);
	
}
