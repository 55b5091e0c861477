package com.ib.nia.model.control;

import com.ib.nia.control.QueueInstance;
import com.ib.nia.model.task.ImpliedVolTask;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.service.ServicePacingControlIf.PacingType;

/**
 * Sets a pacing: GLOBAL is the input queue's timed-task interval; IV paces the implied-vol tasks,
 * those running and those made from then on (VOLCURVE only the latter).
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
		else {
			SubscriptionManager manager = SubscriptionManager.getInstance();
			manager.setPacing(type, interval);
			if (PacingType.IV.equals(type))
				for (Object task : QueueInstance.getInstance().getTimedQueue())
					if (task instanceof ImpliedVolTask)
						((ImpliedVolTask)task).setPacing(manager.getPacing(type));
		}
	}

	public String serialize() {
		return type + "&" + interval;
	}

	public ControlType getType() {
		return ControlType.PacingCtrl;
	}
}
