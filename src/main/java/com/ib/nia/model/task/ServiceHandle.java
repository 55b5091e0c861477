package com.ib.nia.model.task;

import com.ib.nia.service.ContractSet;

/**
 * An expiry's hold on the contract-set services that follow its vol curve.
 */
public interface ServiceHandle {

	boolean hasSource(ContractSet source);

	void addSource(ContractSet source);

	/** Starts sending the expiry's curve to the source. */
	void subscribeSource(ContractSet source);

	void removeSource(ContractSet source);
}
