package com.ib.nia.control.handler;

import com.ib.nia.control.message.PayloadMessage;

/**
 * A slot of the output queue for results of services whose messages are not made yet (vol curves,
 * custom scenarios): keyed by the abstract PayloadMessage, it receives no message until then.
 */
public class AccountColumnDef extends PayloadHandler {

	public Class<?> getMessageType() {
		return PayloadMessage.class;
	}
}
