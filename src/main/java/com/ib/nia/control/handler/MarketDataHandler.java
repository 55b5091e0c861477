package com.ib.nia.control.handler;

import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.TimeMessage;

/**
 * Sets the engine's base time from the clock's ticks (the last of a batch).
 */
public class MarketDataHandler implements MessageHandler {

	public Class<?> getMessageType() {
		return TimeMessage.class;
	}

	public void handle(Message[] messages) {
		if (messages.length > 0)
			NiaBaseTime.getInstance().setTime(messages[messages.length - 1].getTime());
	}
}
