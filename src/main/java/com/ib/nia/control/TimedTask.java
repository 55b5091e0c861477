package com.ib.nia.control;

/**
 * A task of a queue's timed queue: fired by the queue thread once its time has come, then
 * rescheduled for its next time.
 */
public abstract class TimedTask {

	private long time;
	private long period;
	private volatile boolean cancelled = false;

	protected TimedTask(long time, long period) {
		this.time = time;
		this.period = period;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public abstract void fire();

	/** Moves the task to its next time, one period after the current queue time. */
	public void reschedule() {
		time = NiaBaseTime.getInstance().getCurrentTime() + period;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}
}
