package com.ib.nia.control.message;

import com.ib.nia.control.Controller;

/**
 * Base of the control messages, and their types.
 */
public abstract class CtrlMessage extends Message {

	public enum MessageType { STARTUP, SHUTDOWN }

	protected CtrlMessage(long time, Controller sender) {
		super(time, sender);
	}
}
