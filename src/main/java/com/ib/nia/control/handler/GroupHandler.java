package com.ib.nia.control.handler;

import com.ib.nia.control.message.IvResultMessage;

/**
 * Hands each IvResultMessage to the services it is for.
 */
public class GroupHandler extends PayloadHandler {

	public Class<?> getMessageType() {
		return IvResultMessage.class;
	}
}
