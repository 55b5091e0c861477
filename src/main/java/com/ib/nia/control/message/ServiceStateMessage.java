package com.ib.nia.control.message;

import com.ib.nia.service.Service;

/**
 * A service created or stopped (started false) or started (true): the engine makes its tasks when
 * it starts and releases them when it stops.
 */
public class ServiceStateMessage extends Message {

	private final boolean started;

	public ServiceStateMessage(long time, Service service, boolean started) {
		super(time, service);
		this.started = started;
	}

	public Service getService() {
		return (Service)getSender();
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.ServiceState;
	}

	@Override
	public String serialize() {
		return getService().describe() + "#" + started;
	}
}
