package com.ib.nia.control.handler;

import com.ib.nia.control.message.OptionValueMessage;

/**
 * Hands each OptionValueMessage to the services it is for.
 */
public class RiskCalculator extends PayloadHandler {

	public Class<?> getMessageType() {
		return OptionValueMessage.class;
	}
}
