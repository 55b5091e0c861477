package com.ib.nia.service;

/**
 * A change of an expiry's vol curve: the expiry's contract and the curves before and after, each
 * with an id.
 */
public class VolChangeEvent {

	/** Something with an id, as the event's parts are logged. */
	public interface Identified {
		Object getId();
	}

	private final Identified contract;
	private final Identified oldCurve;
	private final Identified newCurve;

	public VolChangeEvent(Identified contract, Identified oldCurve, Identified newCurve) {
		this.contract = contract;
		this.oldCurve = oldCurve;
		this.newCurve = newCurve;
	}

	public Identified getContract() {
		return contract;
	}

	public Identified getOldCurve() {
		return oldCurve;
	}

	public Identified getNewCurve() {
		return newCurve;
	}
}
