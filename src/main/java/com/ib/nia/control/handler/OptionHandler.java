package com.ib.nia.control.handler;

import com.ib.nia.control.message.PricingMessage;

/**
 * Hands each PricingMessage to the services it is for.
 */
public class OptionHandler extends PayloadHandler {

	public Class<?> getMessageType() {
		return PricingMessage.class;
	}
}
