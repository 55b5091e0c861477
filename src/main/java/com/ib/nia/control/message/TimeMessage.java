package com.ib.nia.control.message;

import com.ib.nia.control.Controller;

/**
 * The base-time clock's tick: sets the engine's base time.
 */
public class TimeMessage extends Message {

	public TimeMessage(long time, Controller sender) {
		super(time, sender);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.Time;
	}

	@Override
	public String serialize() {
		return Long.toString(getTime());
	}
}
