/*
 * Wraps one price request for delivery inside the process; it has no string form, so serialize
 * returns null and no parse method exists.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.price.PriceHolder;
import com.ib.nia.control.Controller;

public class PriceRequestMessage extends Message{
	private final PriceHolder request;

	public PriceRequestMessage(long id, Controller controller, PriceHolder request) {
		super(id ,controller);
		this.request = request;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.PriceRequest;
	}

	@Override
	public String serialize() {
		// local message, no string form
		return null;
	}

	public PriceHolder getRequest(){
		return request;
	}
}
