package com.ib.nia.histdb;

import com.ib.jolt.ref.contract.ConId;

/**
 * The history of the values kept per contract (underlying yields and implied prices).
 */
class PriceStore {

	private final HistTable prices = new HistTable("NIA_PRICE");

	void putPrice(ConId conId, Double price) {
		prices.put(conId.toString(), "", price.toString());
	}

	Double getPrice(ConId conId) {
		String s = prices.get(conId.toString(), "");
		return s == null ? null : Double.valueOf(s);
	}

	void removePrice(ConId conId) {
		prices.remove(conId.toString(), "");
	}

	void clear() {
		prices.clear();
	}
}
