package com.ib.nia.service;

/**
 * The handle on a vol curve service.
 */
public class VolCurveProxy extends ServiceProxy {

	public VolCurveProxy(Service service) {
		super(service);
	}
}
