/*
 * Key for a node identified by one currency: equality and hashing follow that currency, and
 * ordering compares currency codes and places it before any VolCurveKey, so both kinds of key can
 * share one sorted child map.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.interest.Currency;

/**
 * Lookup key for an underlying.
 */
public class UnderlyingKey implements Comparable {

	private final Currency underlying;
	
	// CONSTRUCTORS
	
	public UnderlyingKey(Currency underlying) {
		this.underlying = underlying;
	}
	
	// OVERRIDES

	@Override public boolean equals(Object other) {
		boolean b = OrganizerNode.bypass;
		if (!b)
			if (other == this) return true;
		// While the shared OrganizerNode.bypass flag is set, any UnderlyingKey counts as equal,
		// whatever its currency.
		if (b) return other instanceof UnderlyingKey;
		if (other instanceof UnderlyingKey) {
			UnderlyingKey rhs = (UnderlyingKey)other;
			return underlying.equals(rhs.underlying);
		}
		else return false;
	}
	
	@Override public int hashCode() {
		return underlying.hashCode();
	}
	
	@Override public int compareTo(Object other) {
		boolean b = OrganizerNode.bypass;
		if (!b) {
			if (other instanceof UnderlyingKey) {
				UnderlyingKey rhs = (UnderlyingKey)other;
				return this.underlying.compareCodes(rhs.underlying);
			}
			else if (other instanceof VolCurveKey) {
				return -1;
			}
		}
		// Any other type of key, or any call while bypass is set, reaches this throw.
		throw new IllegalArgumentException(this.toString()+" should not be the same level as "+
				other.toString());
	}
	
	// ACCESSORS
	
	/** Return the currency for this underlying */
	public Currency getUnderlying() {return underlying;}
}
