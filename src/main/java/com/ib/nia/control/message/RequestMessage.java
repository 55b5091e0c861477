package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.osa.OsaRequest;

/** A custom scenario's request (start, subscribe, unsubscribe or refresh) for the input queue. */
public class RequestMessage extends Message {
	private final OsaRequest request;

	public RequestMessage(long time, Controller sender, OsaRequest request) {
		super(time, sender);
		this.request = request;
	}

	public OsaRequest getRequest() {
		return request;
	}

	@Override
	public String serialize() {
		return request.getScenario().getScenarioId() + "#" + request.getContracts() + "#" + request.isLive() + "#" + request.isBatch() + "#";
	}
}
