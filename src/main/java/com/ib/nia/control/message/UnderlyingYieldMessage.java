/*
 * Carries an underlying contract and its optional yield, serialized as conid#yield#, with the text
 * "null" marking a missing yield, and parsed back by splitting on '#'.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;

public class UnderlyingYieldMessage extends Message {

	/**
	 * The value is boxed so that a missing yield can be held as null.
	 */
	private final Double yieldValue;
	private final ConId underlying;

	public UnderlyingYieldMessage(long id, Controller view, ConId underlying, Double yieldValue) {
		super(id, view);
		this.underlying = underlying;
		this.yieldValue = yieldValue;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.UnderlyingYield;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append(underlying.toString()).append("#");

		// a missing yield is written as "null"
		if (yieldValue != null) {
			// StringBuilder writes the double through Double.toString, which Double.valueOf reads
			// back to the same value; for example, 0.025 becomes "0.025" and back again.
			sb.append(yieldValue.doubleValue()).append("#");
		} else {
			sb.append("null").append("#");
		}
		return sb.toString();
	}

	public Double getYield() {
		return yieldValue;
	}

	public ConId getUnderlying() {
		return underlying;
	}

	public static UnderlyingYieldMessage parse(String stringForm, long id, Controller c) {
		String[] arr = stringForm.split("#");
		ConId conid = ConId.parse(arr[0]);
		// "null" stands for a missing yield
		Double yield = "null".equals(arr[1]) ? null : Double.valueOf(arr[1]);
		return new UnderlyingYieldMessage(id, c, conid, yield);
	}
}
