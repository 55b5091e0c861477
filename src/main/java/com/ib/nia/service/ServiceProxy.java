package com.ib.nia.service;

import com.ib.nia.control.Controller;

/**
 * What the engine hands back for a service it was given: the caller's handle on it.
 */
public class ServiceProxy implements Controller {

	private final Service service;

	public ServiceProxy(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public String getName() {
		return service == null ? "ServiceProxy" : service.getName();
	}

	/** Starts the service: the engine makes its tasks and results begin to come. */
	public void start() {
		ServiceContextHolder.getService().onServiceStart(service);
	}
}
