/*
 * Handles batches of DividendMessage. Each schedule is added to the registry's reference store
 * together with the message's own store. The organizer is then told its contract's dividends
 * changed, and the current navigation task, if there is one, is given the contract.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.message.DividendMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.ModelNavTask;

/**
 * Stores each dividend schedule on its channel and passes it to the underlying's node of the model
 * tree.
 */
public class Portfolio implements MessageHandler {

	public Class<?> getMessageType() {
		return DividendMessage.class;
	}

	public void handle(Message[] messages) {
		ModelRegistry registry = ModelRegistry.getInstance();
		ModelOrganizer organizer = registry.getOrganizer();
		for (Message m : messages) {
			DividendMessage msg = (DividendMessage)m;
			// A message with no schedule is skipped; nothing is stored or signalled for it.
			if (msg.getSchedule() == null)
				continue;
			ConId conId = msg.getSchedule().getContract();
			// The schedule is stored before the organizer and the task are told about the
			// contract.
			registry.getRefStore().addDividend(msg.getSchedule(), msg.getRefStore());
			organizer.onDividendUpdate(conId);
			ModelNavTask task = organizer.getTask();
			// With no current task, only the store and the organizer are updated.
			if (task != null)
				task.addContract(conId, msg.getRefStore());
		}
	}
}
