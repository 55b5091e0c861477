package com.ib.nia.control;

import com.ib.nia.control.message.TimeMessage;

import java.util.GregorianCalendar;
import java.util.TimerTask;

/**
 * The base-time clock's tick: sends the engine's input queue a time message each time it runs.
 */
public class HeartbeatTask extends TimerTask {

	private final NiaBaseTime baseTime;

	public HeartbeatTask(NiaBaseTime baseTime) {
		this.baseTime = baseTime;
	}

	public void run() {
		QueueInstance.getInstance().enqueue(new TimeMessage(new GregorianCalendar(NiaBaseTime.estTimeZone).getTimeInMillis(), baseTime));
	}
}
