/*
 * For each BasketQueryMessage in a batch, asks the registry's contract store listener to store
 * every queried basket's id on the CONTRACT channel.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.nia.control.message.BasketQueryMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.env.ContractStoreListener;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.ChannelMapping;

/**
 * Asks the host for the definitions of the baskets queried.
 */
public class OrderHandler implements MessageHandler {

	public Class<?> getMessageType() {
		return BasketQueryMessage.class;
	}

	public void handle(Message[] messages) {
		ContractStoreListener listener = ModelRegistry.getInstance().getContractListener();
		// With no listener, the whole batch is dropped and nothing is kept for later.
		if (listener == null)
			return;
		for (Message m : messages)
			for (BasketContract basket : ((BasketQueryMessage)m).getBaskets())
				listener.storeContract(basket.getConId(), ChannelMapping.CONTRACT);
	}
}
