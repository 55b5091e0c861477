package com.ib.nia.control.message;

import com.ib.nia.control.Controller;

/**
 * Starts or shuts down the engine: the input queue opens the history database on STARTUP, both
 * queues stop on SHUTDOWN.
 */
public class ControlMessage extends CtrlMessage {

	private final MessageType type;

	public ControlMessage(long time, Controller sender, MessageType type) {
		super(time, sender);
		this.type = type;
	}

	public MessageType getType() {
		return type;
	}

	@Override
	public boolean isImmediate() {
		return true;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.Ctrl;
	}

	@Override
	public String serialize() {
		return type.name();
	}
}
