/*
 * Carries a map of changed model prices to one service. Dispatch hands that same map to the
 * service's onMapUpdate, and the log form prints the addressee and the map's toString.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.service.ModelPriceService;
import com.ib.nia.service.Service;

import java.util.Map;

/**
 * Options' model prices that changed, by contract id, for a model-price service.
 */
public class PricingMessage extends PayloadMessage {

	private final Map prices;

	public PricingMessage(long time, Controller sender, Service service, Map prices) {
		// A null service leaves the message with no addressees, since the base class turns null
		// into an empty list.
		super(time, sender, service);
		this.prices = prices;
	}

	public Map getPrices() {
		return prices;
	}

	@Override
	public void dispatch(Service service) {
		((ModelPriceService)service).onMapUpdate(prices);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.Pricing;
	}

	@Override
	public String serialize() {
		return getHeader() + "#" + prices;
	}
}
