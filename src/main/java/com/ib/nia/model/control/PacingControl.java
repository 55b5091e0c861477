package com.ib.nia.model.control;

import com.ib.nia.control.QueueInstance;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.service.ServicePacingControlIf.PacingType;

/**
 * Sets a pacing: GLOBAL is the input queue's timed-task interval, the others pace the tasks made
 * from then on.
 */
public class PacingControl implements Control {

	private final PacingType type;
	private final long interval;

	public PacingControl(PacingType type, long interval) {
		this.type = type;
		this.interval = interval;
	}

	public void applyToNode() {
		if (PacingType.GLOBAL.equals(type))
			QueueInstance.getInstance().setInterval(interval);
		else
			SubscriptionManager.getInstance().setPacing(type, interval);
	}

	public String serialize() {
		return type + "&" + interval;
	}

	public ControlType getType() {
		return ControlType.PacingCtrl;
	}
}
