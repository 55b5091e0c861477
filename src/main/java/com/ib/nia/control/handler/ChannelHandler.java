package com.ib.nia.control.handler;

import com.ib.nia.control.message.DividendDataMessage;

/**
 * Stores a dividend schedule a user set, as a dividend from the host is stored.
 */
public class ChannelHandler extends Portfolio {

	@Override
	public Class<?> getMessageType() {
		return DividendDataMessage.class;
	}
}
