/*
 * Handle returned by ServiceContextImpl.register for a started service. Each subscribe or
 * unsubscribe call enqueues a ConidGroupMessage for the contract and the wrapped service, with the
 * flag false for subscribe and true for unsubscribe.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.ConidGroupMessage;

public class SubscriptionService extends ServiceProxy implements SubscriptionListener{

	public SubscriptionService (Service service) {
		super (service);
	}
	@Override
	public void onSubscribe (ConId con) {
		QueueInstance.getInstance().enqueue (new ConidGroupMessage(System.currentTimeMillis(), this,
				con, getService(), false));
	}
	@Override
	public void onUnsubscribe (ConId con) {
		QueueInstance.getInstance().enqueue (new ConidGroupMessage(System.currentTimeMillis(), this,
				con, getService(), true));		
	}

}
