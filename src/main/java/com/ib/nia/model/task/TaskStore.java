package com.ib.nia.model.task;

/**
 * The task linked to the vol-curve services: it holds their subscription to the engine while the
 * curves themselves are refitted by each expiry's ExpiryTask.
 */
public class TaskStore extends ServiceTask {

	public String getTaskName() {
		return "TaskStore";
	}

	/** Contracts newly subscribed: the task runs at the next check of the queue. */
	public void subscribe(java.util.Collection conIds) {
		onNodeChanged();
	}
}
