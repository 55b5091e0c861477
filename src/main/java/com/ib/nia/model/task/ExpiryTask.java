package com.ib.nia.model.task;

import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.TimedTask;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.service.ContractSet;
import com.ib.nia.service.Service;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An expiry's refit of its vol curve on the input queue's timed queue, for the services that
 * follow the curve: a refresh of the expiry schedules it, and each firing refits the curve.
 */
public class ExpiryTask extends TimedTask implements ServiceHandle {

	private static final long PERIOD = 1000L;

	private final OptionExpiry expiry;
	private final Set<Service> subscribers = new LinkedHashSet<Service>();

	public ExpiryTask(OptionExpiry expiry) {
		super(NiaBaseTime.getInstance().getCurrentTime(), PERIOD);
		this.expiry = expiry;
	}

	@Override
	public void fire() {
		if (expiry.isNeedsRefresh())
			expiry.recalculate();
	}

	/** Fires the task the given number of seconds from now. */
	public void schedule(int seconds) {
		setTime(NiaBaseTime.getInstance().getCurrentTime() + seconds * 1000L);
	}

	/** Fires the task at the next check of the queue. */
	public void trigger() {
		setTime(NiaBaseTime.getInstance().getCurrentTime());
	}

	public boolean isQueued() {
		return QueueInstance.getInstance().getTimedQueue().contains(this);
	}

	public void register(Service subscriber) {
		subscribers.add(subscriber);
	}

	public void unregister(Service subscriber) {
		subscribers.remove(subscriber);
	}

	/** Refits the curve for a new subscriber at the next check. */
	public void attach(Service subscriber) {
		expiry.requestRefresh(true);
		trigger();
	}

	/** Takes the task off the queue once no service follows the curve. */
	public void detach() {
		if (subscribers.isEmpty())
			QueueInstance.getInstance().removeTimedTask(this);
	}

	public boolean hasSource(ContractSet source) {
		return subscribers.contains(source);
	}

	public void addSource(ContractSet source) {
		register(source);
	}

	public void subscribeSource(ContractSet source) {
		attach(source);
		if (!isQueued())
			QueueInstance.getInstance().addTimedTask(this);
	}

	public void removeSource(ContractSet source) {
		unregister(source);
		detach();
	}
}
