package com.ib.nia.model.task;

import com.ib.nia.control.Controller;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.TimedTask;
import com.ib.nia.service.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A timed task of the input queue that computes results for the services attached to it. Each
 * time it fires, a continuous task runs execute and any other its executeInitial (which sends what
 * changed since the last run); a newly attached service is brought up to date by onUpdate.
 */
public abstract class ServiceTask extends TimedTask implements Controller {

	public static boolean testMode;

	private static final long DEFAULT_INTERVAL = 1000L;

	private final Set services = new LinkedHashSet();
	private int flags = 0;

	protected ServiceTask() {
		super(NiaBaseTime.getInstance().getCurrentTime(), DEFAULT_INTERVAL);
	}

	public abstract String getTaskName();

	public String getName() {
		return getTaskName();
	}

	@Override
	public void fire() {
		if (!isActive())
			return;
		if (isContinuous())
			execute();
		else
			executeInitial();
		flags = 0;
	}

	/** Runs once per firing for a task that is not continuous. */
	protected boolean executeInitial() {
		return execute();
	}

	protected boolean execute() {
		return true;
	}

	protected boolean isContinuous() {
		return false;
	}

	protected boolean isActive() {
		return !services.isEmpty();
	}

	/** Brings a service up to date with all this task holds. */
	public void onUpdate(Service svc) {
		serve(svc);
	}

	public void serve(Service target) {
	}

	public void attach(Service s) {
		services.add(s);
	}

	public void detach(Service s) {
		services.remove(s);
	}

	public void addMatching(Service svc) {
		attach(svc);
	}

	public void removeMatching(Service svc) {
		detach(svc);
	}

	/** Detaches the service; the task leaves the queue when no service is left. */
	public void release(Service s) {
		removeMatching(s);
		if (services.isEmpty())
			unregister();
	}

	/** Takes the task off the input queue while its services are pending; they stay attached. */
	public void release() {
		QueueInstance.getInstance().removeTimedTask(this);
	}

	/** Puts a released task back on the input queue. */
	public void acquire() {
		register();
	}

	/** Puts the task on the input queue's timed queue. */
	public void register() {
		QueueInstance.getInstance().addTimedTask(this);
	}

	/** Takes the task off the input queue. */
	public void unregister() {
		cancel();
		QueueInstance.getInstance().removeTimedTask(this);
	}

	/** A node the task follows changed: the task runs at the next check of the queue. */
	public void onNodeChanged() {
		setTime(NiaBaseTime.getInstance().getCurrentTime());
	}

	public void finish() {
		unregister();
	}

	public void reset() {
		services.clear();
		flags = 0;
		cancel();
	}

	public Collection getServices() {
		return new ArrayList(services);
	}

	/** The first service attached, or null. */
	public Service getService() {
		return services.isEmpty() ? null : (Service)services.iterator().next();
	}

	/** The queue time results of this run are stamped with. */
	public long getTimestamp() {
		return NiaBaseTime.getInstance().getCurrentTime();
	}

	public void setFlag(int theFlags) {
		flags |= theFlags;
	}

	public int getFlags() {
		return flags;
	}

	/** 0 for a task that runs once, else the task is cyclic. */
	public int getTaskType() {
		return 1;
	}

	public void setPacing(long interval) {
		setPeriod(interval);
	}

	public void setInterval(long interval) {
		setPeriod(interval);
	}
}
