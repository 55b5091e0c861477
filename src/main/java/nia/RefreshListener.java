/*
 * Converts each event payload, which must be ContractDetails, into a Contract through the
 * coordinator and adds it to the coordinator's store; errors are ignored.
 */
package nia;

import com.ib.jolt.ref.contract.Contract;

import trading.dependency.ColumnDef;

import jclient.ContractDetails;

class RefreshListener implements ColumnDef {

	final MarketCoordinator owner;

	RefreshListener(MarketCoordinator owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(Object source, String error) {
	}

	@Override
	public void onEvent(Object source, Object payload) {
		// A payload of any other type throws ClassCastException here.
		ContractDetails contractDetails = (ContractDetails) payload;
				
		Contract contract = MarketCoordinator.toContract(owner, contractDetails);
		
		MarketCoordinator.getStore( owner).addContract(contract);
	}
}
