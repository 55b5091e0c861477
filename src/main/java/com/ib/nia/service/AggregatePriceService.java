/*
 * Service of type AGGPRICE that wraps an array of price holders; PricePdfController builds one per
 * contract, holding just the quote it received.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.price.PriceHolder;

public class AggregatePriceService extends Service{

	private final PriceHolder[] subscriptions;
	
	public AggregatePriceService (PriceHolder[] subscriptions) {
		this.subscriptions = subscriptions;
	}
	
	@Override
	public ServiceType getType() {
		return ServiceType.AGGPRICE;
	}

	public PriceHolder[] getSubscriptions() {
		return subscriptions;
	}
}
