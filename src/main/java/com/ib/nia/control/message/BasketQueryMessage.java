/*
 * Carries an array of baskets to ask the host about, kept as given, and logs their contract ids.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.nia.control.Controller;

/**
 * Asks the host for the definitions of baskets.
 */
public class BasketQueryMessage extends Message {

	private final BasketContract[] baskets;

	public BasketQueryMessage(long time, Controller sender, BasketContract[] baskets) {
		super(time, sender);
		this.baskets = baskets;
	}

	public BasketContract[] getBaskets() {
		return baskets;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.BasketQuery;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		// Every id gets a trailing comma: two baskets give "a,b," and an empty array gives "".
		for (BasketContract b : baskets)
			sb.append(b.getConId()).append(',');
		return sb.toString();
	}
}
