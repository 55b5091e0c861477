package com.ib.nia.control.handler;

import com.ib.nia.control.message.BasketPriceMessage;

/**
 * Hands each BasketPriceMessage to the services it is for.
 */
public class OrderEvent extends PayloadHandler {

	public Class<?> getMessageType() {
		return BasketPriceMessage.class;
	}
}
