package com.ib.nia.control.handler;

import com.ib.nia.control.message.CalcParamMessage;

/**
 * Hands each CalcParamMessage to the services it is for. Also holds the handlers' guard flag.
 */
public class Flags extends PayloadHandler {

	public static boolean flag;

	public Class<?> getMessageType() {
		return CalcParamMessage.class;
	}
}
