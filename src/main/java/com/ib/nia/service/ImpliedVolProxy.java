package com.ib.nia.service;

/**
 * The handle on a implied volatility service.
 */
public class ImpliedVolProxy extends ServiceProxy {

	public ImpliedVolProxy(ImpliedVolService service) {
		super(service);
	}
}
