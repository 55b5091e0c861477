/*
 * Calculator service for one contract, which describe and parse round-trip; its update callback
 * takes an option model but does nothing here.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.AbstractOptionModel;

public class CalculatorService extends Service {

	@Override
	public ServiceType getType() {
		return ServiceType.CALCULATOR;
	}
	private final ConId contract;
	
	public CalculatorService (ConId con) {
		contract = con;
	}
	
	public void onCalcUpdate (final AbstractOptionModel calc) {
		
	}

	public ConId getContract() {
		return contract;
	}
	
}
