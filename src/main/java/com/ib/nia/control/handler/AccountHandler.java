/*
 * Handles batches of ModelControlMessage by applying each message's control to the model tree.
 */
package com.ib.nia.control.handler;

import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.ModelControlMessage;

/**
 * Applies each model control to the model tree.
 */
public class AccountHandler implements MessageHandler {

	public Class<?> getMessageType() {
		return ModelControlMessage.class;
	}

	/**
	 * Controls are applied in batch order, and each message is cast to ModelControlMessage.
	 */
	public void handle(Message[] messages) {
		for (Message m : messages)
			((ModelControlMessage)m).getControl().applyToNode();
	}
}
