package com.ib.nia.control.message;

import com.ib.nia.control.Controller;

/**
 * A message of the engine's queues: its time, its sender and its name. Handlers are found by the
 * message's exact class.
 */
public abstract class Message {

	public static boolean flag;

	private final long time;
	private final Controller sender;

	public Message(long time, Controller sender) {
		this.time = time;
		this.sender = sender;
	}

	public long getTime() {
		return time;
	}

	public Controller getSender() {
		return sender;
	}

	/** The message's name; messages give it by overriding this or getName. */
	public MsgName getMsgName() {
		return null;
	}

	public MsgName getName() {
		return getMsgName();
	}

	/** An immediate message is handled alone, after the messages queued before it. */
	public boolean isImmediate() {
		return false;
	}

	public boolean isTransient() {
		return false;
	}

	public boolean isCacheable() {
		return false;
	}

	/** The message's content in the form its class's parse reads back. */
	public abstract String serialize();

	public String describe() {
		return getName() + "|" + time + "|" + (sender == null ? null : sender.getName());
	}

	@Override
	public String toString() {
		return describe();
	}

	/** One line of a queue's message log. */
	public static String format(Message msg) {
		return msg.getName() + "|" + msg.getTime() + "|" + msg.serialize() + "^^\n";
	}
}
