package com.ib.nia.control.handler;

import com.ib.nia.control.Controller;

/**
 * The sender of the price replies of a PriceRequestHandler.
 */
public class PriceRequestController implements Controller {

	private final PriceRequestHandler handler;

	public PriceRequestController(PriceRequestHandler handler) {
		this.handler = handler;
	}

	public String getName() {
		return "PriceRequest";
	}
}
