package com.ib.nia.control.message;

import com.ib.jolt.ref.price.PriceHolder;
import com.ib.nia.control.Controller;

/**
 * A simple message for communicating price events.
 * This message is fully local and should not be serialized.
 */
public class PriceNotifyMessage extends Message {
	/**
	 * The array is stored as passed, not copied, so later changes by the caller show through
	 * getNotifications.
	 */
	private final PriceHolder[] notifications;
	private final double threshold;

	/**
	 * Local message. serialize returns null and no parse method exists.
	 */
	public PriceNotifyMessage(long id, Controller controller, double threshold, PriceHolder[] notifications) {
		super(id, controller);
		this.notifications = notifications;
		this.threshold = threshold;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.PriceNotify;
	}

	@Override
	public String serialize() {
		// local message, no string form
		return null;
	}

	public PriceHolder[] getNotifications() {
		return notifications;
	}

	public double getThreshold() {
		return threshold;
	}
}
