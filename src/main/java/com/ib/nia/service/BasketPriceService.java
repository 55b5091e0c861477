/*
 * Basket-price service bound to one contract; describe appends that contract and parse rebuilds
 * the service from it, while price changes are only logged at debug level.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.ValueSource;
import com.ib.jolt.util.JoltLog;

public class BasketPriceService extends Service {

	private final ConId contract;
	
	public BasketPriceService (ConId con) {
		contract = con;
	}
	
	@Override
	public ServiceType getType() {
		return ServiceType.BASKETPRICE;
	}
	
	public void onBasketPriceChanged (ValueSource baskPrice) {
		JoltLog.debug(this, "BasketPriceChanged", contract, baskPrice.amount());
	}

	public ConId getContract() {
		return contract;
	}

}
