package com.ib.nia.service;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A service over a set of contracts whose expiries' vol curves it follows.
 */
public class ContractSet extends Service implements ContractProvider {

	private final ArrayList contracts = new ArrayList();

	public ContractSet(Collection contracts) {
		this.contracts.addAll(contracts);
	}

	@Override
	public ServiceType getType() {
		return ServiceType.CONTRACTS;
	}

	public Collection getContracts() {
		return contracts;
	}
}
