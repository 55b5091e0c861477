package com.ib.nia.control.handler;

import com.ib.nia.control.message.CalcResultMessage;

/**
 * Hands each CalcResultMessage to the services it is for.
 */
public class HistoryHandler extends PayloadHandler {

	public Class<?> getMessageType() {
		return CalcResultMessage.class;
	}
}
