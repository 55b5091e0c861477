package com.ib.nia.control.handler;

import com.ib.nia.control.message.ContractUpdateMessage;

/**
 * Hands each ContractUpdateMessage to the services it is for.
 */
public class InstrumentHandler extends PayloadHandler {

	public Class<?> getMessageType() {
		return ContractUpdateMessage.class;
	}
}
