package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.control.message.BackupVolMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.VolatilityInput;
import com.ib.nia.model.organizer.OptionRightNode;

/**
 * Gives an option a backup volatility, used for its model price until one is known from its own
 * prices or its expiry's curve.
 */
public class ErrorHandler implements MessageHandler {

	public Class<?> getMessageType() {
		return BackupVolMessage.class;
	}

	public void handle(Message[] messages) {
		ModelRegistry registry = ModelRegistry.getInstance();
		for (Message m : messages) {
			BackupVolMessage msg = (BackupVolMessage)m;
			Contract contract = registry.getRefStore().findContract(msg.getContract());
			OptionRightNode node = contract == null ? null : registry.getOrganizer().getOptionState(contract);
			if (node != null)
				node.initVolatilityInput(new VolatilityInput(msg.getVolume(), ModelVolatility.VolSource.MANUAL, msg.getTime()));
		}
	}
}
