/*
 * Applies per-contract computation records from PriceOffsetMessage batches. A present record is
 * stored and pushed to the model organizer, and an absent one is removed from both. In either case
 * the contract is queued as pending on the active navigation task.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.PriceOffsetMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.refstore.RefDataStore;

/**
 * Processes per-contract data updates, storing or clearing them and
 * notifying the active task.
 */
public class ContractUpdateHandler2 implements MessageHandler
{
	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#getMessageType()
	 */
	@Override
	public Class<?> getMessageType()
	{
		return PriceOffsetMessage.class;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#handle(
	 * 		com.ib.nia.control.message.Message[])
	 */
	@Override
	public void handle(Message[] list)
	{
		final boolean flag = Flags.flag;
		final ModelRegistry mRegistry = ModelRegistry.getInstance();
		final ModelOrganizer organizer = mRegistry.getModelOrganizer();
		final RefDataStore store = mRegistry.getRefDataStore();
		// Fetched once per batch, so a task started or replaced while the batch runs is not seen
		// until the next call.
		final ModelNavTask mTask = organizer.getTask();
		
		for (Message message : list)
		{
			ConId conId;
			ContractData record;
			
			PriceOffsetMessage offsetMessage = (PriceOffsetMessage) message;
			conId = offsetMessage.getContract();
			record = offsetMessage.getOffset();
			if (flag) break;
			// A null record means the contract's data is withdrawn rather than updated.
			if (record != null)
			{
				store.putRecord(conId, record);
				organizer.onOptionComputation(conId, record);
			}
			else
			{
				store.removeRecord(conId);
				organizer.clearOptionComputation(conId);
			}
			if (flag) break;
			if (mTask != null)
			{
				mTask.addPendingContract(conId);
			}
		}
	}
}
