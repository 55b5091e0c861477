/*
 * For each contract in the task, recalculates its right node and reads the volatility data. Values
 * that differ from the stored one are saved back and sent together in a single IvResultMessage.
 * Contracts whose contract, right node or volatility is not known yet are skipped and tried again
 * on the next run. processUpdates always returns true.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.IvResultMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.TimedValue;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ServicePacingControlIf;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Distributes implied volatilities for a set of contracts.
 * Only values that changed since the last run are sent.
 */
public class ImpliedVolTask extends ContractTaskBase
{
	

	public ImpliedVolTask(Collection c)
	{
		super( c);
		// Pacing comes from SubscriptionManager's IV setting rather than a fixed value.
		this.setPacing(SubscriptionManager.getInstance().getPacing(ServicePacingControlIf.PacingType.IV));
	}

	@Override
	protected boolean processUpdates()
	{
		long timeStamp = getTimestamp();
		ModelRegistry rm = ModelRegistry.getInstance();
		ModelOrganizer mOrg = rm.getOrganizer();
		RefDataStore refStore = rm.getRefStore();
		
		HashMap updated = new HashMap();
		
		HashMap data = getContractData();

		for (Iterator iter = data.entrySet().iterator(); iter.hasNext();) {
			Map.Entry it = (Map.Entry) iter.next();
			ConId conId = (ConId) it.getKey();
			TimedValue d = (TimedValue) it.getValue();
			// A zero timestamp is the initial TimedValue from the base class, so it counts as no
			// previous value.
			DataValue currentValue = (d.getTimestamp() != 0) ? (DataValue) it.getValue() : null;
			DataValue ivValue = null;
			
			Contract contrObj = refStore.findContract(conId);
			if (contrObj == null) {
				// contract not known yet
				continue;
			}
			
			OptionRightNode rightNode = mOrg.getOptionState(contrObj);
			if (rightNode == null) {
				// option hierarchy not created yet
				continue;
			}
			rightNode.recalculate(false);
			ivValue = rightNode.getVolatilityData();
			if (ivValue == null) {
				// still unknown volatility, won't be processed
				continue;
			}
			
			// publish only new or changed values
			if (currentValue == null || currentValue != ivValue) {
				// put on an existing key only replaces the value, so the entry-set iteration
				// continues without a structural change.
				data.put(it.getKey(), ivValue);
				updated.put(it.getKey(), ivValue);
			}
		}
		
		if (!updated.isEmpty()) {
			IvResultMessage ivm = new IvResultMessage(timeStamp, this, getServices(), updated);
			OutputQueue.getInstance().enqueue(ivm);
		}
		
		
		return true;
	}
	
	@Override
	public String getTaskName()
	{
		return ServiceTaskName.ImpliedVol.toString();
	}


}
