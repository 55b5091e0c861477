/*
 * Implied-volatility service that keeps the contract ids it was created with and logs subscribe
 * and remove callbacks at debug level; the implied-volatility map callback does nothing.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ImpliedVolService extends Service implements ImpliedVolListener {

	/**
	 * Raw list of contract ids, filled once by a constructor and never trimmed here.
	 * getSubscriptions returns this same list, so a caller that changes it changes the service.
	 */
	private final ArrayList subscriptions = new ArrayList();

	public ImpliedVolService() {
		super();
	}

	public ImpliedVolService(ConId conId) {
		subscriptions.add(conId);
	}

	public ImpliedVolService(Collection conIds) {
		subscriptions.addAll(conIds);
	}

	@Override
	public ServiceType getType() {
		return ServiceType.IMPLIED_VOL;
	}

	public void onImpliedVolMap(Map mdlImpliedVolMap) {}

	public void onMdlIVSubscribed(Collection conIds) {
		JoltLog.debug(this, new Object[] {"onMdlIVSubscribed", conIds});
	}

	public void onMdlIVRemoved(Collection removedConIds) {
		JoltLog.debug(this, new Object[] {"onMdlIVRemoved", removedConIds});
	}
	
	public Collection getSubscriptions() {
		return subscriptions;
	}
	
	

}
