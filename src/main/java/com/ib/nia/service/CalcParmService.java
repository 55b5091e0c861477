/*
 * Calculation-parameter service for one contract with an optional extra object; describe writes
 * "@block" when the extra is non-null, and parse restores a plain Object in its place.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;

public class CalcParmService extends Service{

	@Override
	public ServiceType getType() {
		return ServiceType.CALCPARM;
	}

	private final ConId contract;
	private final Object extra;
	
	public CalcParmService (ConId id) {
		contract = id;
		extra = null;
		
	}
	
	public CalcParmService (ConId id, Object extra) {
		contract = id;
		this.extra = extra;
	}
	
	/**
	 * Both update callbacks are empty here.
	 */
	public void onUpdate (Object parms) {
	}
	
	public void onUpdatePair (Object source, Object target) {
	}

	public ConId getContract() {
		return contract;
	}

	public Object getExtra() {
		return extra;
	}
	
}
