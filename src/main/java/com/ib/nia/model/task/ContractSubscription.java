package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;

import java.util.Collection;

/**
 * Indicates that a task subscribes to contract data
 */
public interface ContractSubscription
{

	/**
	 * Add a contract to the task
	 */
	public void subscribe(ConId contract);

	
	/**
	 * Unsubscribe a contract from the task, no further data shall be distributed.
	 */
	public void unsubscribe(ConId contract);

	
	/**
	 * Get contracts attached to this task
	 */
	public Collection getContracts();

}
