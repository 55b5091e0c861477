/*
 * Sends the option model for one contract once. The contract must be known and be an option, its
 * right node must exist, and the node must be able to populate the model's inputs including
 * dividends. execute returns false while any step is missing. On success it enqueues one
 * CalcResultMessage to all services, finishes the task and removes the contract group from
 * SubscriptionManager.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.CalcResultMessage;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.OptionModelFactory;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

public class CalculatorTask extends ServiceTask
{
	
	private final ConId contract;

	public CalculatorTask(ConId contract)
	{
		this.contract = contract;
	}

	/**
	 * Sends the option model once it is available, then finishes the task.
	 */
	@Override
	protected boolean execute()
	{
		AbstractOptionModel m;
		// A null model covers two cases: waiting (false returned, task retried), and the
		// non-option or missing-hierarchy cases, where getOptionCalculator has already called
		// finish().
		if ((m = getOptionCalculator()) == null) {
			return false;
		}
		
		
		CalcResultMessage msg = new CalcResultMessage(getTimestamp(), this, getServices(), m);
		OutputQueue.getInstance().enqueue(msg);
		finish();
		
		SubscriptionManager.getInstance().removeContractGroup(contract);
		
		return true;
	}
	
	@Override
	public void serve(Service s)
	{
		// The given service is ignored; execute sends to all services and finishes the task as
		// soon as the model is available.
		execute();
	}
	@Override
	protected boolean isContinuous()
	{
		return true;
	}

	private AbstractOptionModel getOptionCalculator() {
		ModelRegistry registry = ModelRegistry.getInstance();
		RefDataStore rm = registry.getRefStore();
		ContractStore cm = rm.getContractStore();
		Contract contract = rm.findContract(this.contract);
		if (contract == null) {
			// request later
			if ( ! cm.isRequested(this.contract)) cm.requestContract(this.contract);
			return null;
		}
		
		if ( ! Contract.AssetType.OPT.equals(contract.getAssetType())) {
			JoltLog.error(this, new Object[]{this.contract, "not optContract, not supported"});
			this.finish();
			return null;
		}
		
		AbstractOptionModel m;
		ModelOrganizer o= registry.getOrganizer();
		OptionRightNode rightNode = o.getOptionState(contract);
		if (rightNode == null) {
			JoltLog.error(this, new Object[]{this.contract, "Calculator task cannot be created as option hierachy is not created"});
			finish();
			return null;
		}
		m = OptionModelFactory.getInstance().getModel(contract);
		// When inputs cannot be populated yet, null is returned without finishing, so the task
		// tries again on its next run.
		if (!rightNode.populateInputsWithDividends(m)) {
			return null;
		}
		return m;
	}

	public ConId getContract() {
		return contract;
	}

	@Override
	public String getTaskName()
	{
		return ServiceTaskName.Calculator.toString();
	}
}
