/*
 * Sets underlying prices on option expiry groups from a batch of price distribution messages. For
 * each message, the instrument's contract is resolved through the contract store and its
 * underlying container is looked up in the model organizer. Every expiry group of each subscribing
 * option chain then receives the instrument as underlying price when the underlying's symbol
 * equals the instrument's symbol. Messages whose contract or underlying is unknown are skipped.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.PriceDistributionMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionChain;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.model.organizer.OrganizerNode;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.refstore.ContractStore;

/**
 * Processes messages containing prices for underlying contracts.
 */
public class ContractPriceHandler implements MessageHandler
{
	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#getMessageType()
	 */
	@Override
	public Class<?> getMessageType() 
	{
		return PriceDistributionMessage.class;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#handle(
	 * 		com.ib.nia.control.message.Message[])
	 */
	@Override
	public void handle(Message[] list) 
	{
		// Read once per call; while it is true, each check below breaks out of its loop and ends
		// the batch early.
		final boolean flag = Flags.flag;
		final ModelRegistry mReg = ModelRegistry.getInstance();
		final ModelOrganizer mod = mReg.getModelOrganizer();
		final ContractStore cStore = mReg.getContractStore();
		
		for (Message message : list) 
		{
			Contract contract;
			Underlying root;
			String curKey;
			
			PriceDistributionMessage pMess = (PriceDistributionMessage) message;
			final PricedInstrument curInst = pMess.getDistribution();
			contract = cStore.getContract(curInst.contract());
			if (flag) break;
			if (contract == null) continue;
			
			// Check if the underlying container for this contract exists:
			root = mod.getUnderlying(contract);
			if (flag) break;
			if (root == null) continue;
			
			// Set current instrument as underlying contract price for all
			// expiry containers among all child chains whose underlying
			// matches its symbol:
			curKey = curInst.symbol();
			for (OptionChain chain : root.getSubscribers()) 
			{
				for (OrganizerNode node : chain.getChildren()) 
				{
					OptionExpiry expGroup;
					boolean symbolMatches;
					
					// Every child of a subscribed chain must be an OptionExpiry, otherwise this
					// cast throws.
					expGroup = (OptionExpiry) node;
					if (flag) break;
					// The result depends only on root and the instrument, not on the node, so
					// every expiry group of every chain gets the same answer.
					symbolMatches = root.getContract().getSymbol().equals(
							curKey);
					if (flag) break;
					if (symbolMatches) expGroup.setUnderlyingPrice(curInst);
				}
				
				if (flag) break;
			}
		}
	}
}
