package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * A contract's price distribution at a horizon date, as a price provider gives it.
 */
public class HorizonInstance implements PricedInstrument {

	private final ConId contract;
	private final String symbol;
	private final BasketPrice model;

	public HorizonInstance(ConId contract, String symbol, BasketPrice model) {
		this.contract = contract;
		this.symbol = symbol;
		this.model = model;
	}

	public BasketPrice priceModel() {
		return model;
	}

	public PriceModel getModel() {
		return model;
	}

	public String symbol() {
		return symbol;
	}

	public ConId contract() {
		return contract;
	}
}
