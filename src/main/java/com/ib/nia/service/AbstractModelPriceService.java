/*
 * Model-pricing services keep a list of contract ids, filled by the constructor with one id, a
 * collection, or left empty. They expose the list as a ContractProvider so Service.describe can
 * write the contracts out. The subscribe and remove callbacks only log at debug level.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractModelPriceService extends Service implements ContractProvider{

	@Override
	public ServiceType getType() {
		return ServiceType.MDLPRCING;
	}
	private final ArrayList contracts = new ArrayList();
	
	public AbstractModelPriceService (Collection con) {
		contracts.addAll(con);
	}
	public AbstractModelPriceService (ConId con) {
		contracts.add(con);
	}
	public AbstractModelPriceService () {
		
	}
	
	public void onModelPriceSubscribed (Collection priceModels) {
		JoltLog.debug(this, "onMdlPriceSubscribed", priceModels);
	}
	
	public void onModelPriceRemoved (Collection removed) {
		JoltLog.debug(this, "onMdlPriceRemoved", removed);
	}
	
	/**
	 * Returns the field itself, not a copy, so describe writes out whatever the list holds when it
	 * is called.
	 */
	@Override
	public Collection getContracts() {
		return contracts;
	}
}
