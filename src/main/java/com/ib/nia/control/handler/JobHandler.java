package com.ib.nia.control.handler;

import com.ib.nia.control.message.ModelNavMessage;

/**
 * Hands each ModelNavMessage to the services it is for.
 */
public class JobHandler extends PayloadHandler {

	public Class<?> getMessageType() {
		return ModelNavMessage.class;
	}
}
