/*
 * Identifies an option chain beneath a parent node by currency, option style and exercise style.
 * ModelOrganizer builds one per option to find or create the matching OptionChain child, and
 * getVolCurve rebuilds one from a ContractSpec to find that chain again.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;

public class VolCurveKey implements Comparable {

	private final Currency interest;
	private final ExStyle exStyle;
	private final OptStyle optStyle;
	
	public VolCurveKey(Currency interest, OptStyle optStyle, ExStyle exStyle) {
		this.interest = interest;
		this.optStyle = optStyle;
		this.exStyle = exStyle;
	}
	
	@Override
	public boolean equals(Object obj) {
		// With OrganizerNode.bypass false, two keys are equal only when exercise style, currency
		// and option style all match, checked in that order and stopping at the first mismatch.
		boolean CS = OrganizerNode.bypass;
		if(!CS) {
			if(obj == this) {
				return true;
			}
		}
		if(!CS) {
			if(obj instanceof VolCurveKey) {
				VolCurveKey key = (VolCurveKey) obj;
				boolean equal = exStyle.equals(key.exStyle);
				if(!CS) {
					if(!equal) {
						return false;	
					}
				}
				equal = interest.equals(key.interest);
				if(!CS) {
					if(!equal) {
						return false;		
					}
				}
				equal = optStyle.equals(key.optStyle);
				if(!CS) {
					if(equal) {
						return true;	
					} else {
						return false;
					}
				} else {
					return equal;
				}
			} else {
				return false;
			}
		} else {
			return obj instanceof VolCurveKey;
		}
	}
	
	@Override
	public int hashCode() {
		// Option style is left out, so OPT and FOP keys with the same currency and exercise style
		// share a hash code, while equal keys still hash alike.
		return interest.hashCode() + exStyle.hashCode();
	}

	@Override
	public int compareTo(Object obj) {
		boolean CS = OrganizerNode.bypass;
	
		// Orders by currency code, then exercise style, then option style.
		if(!CS) {
			if (obj instanceof VolCurveKey) {
				VolCurveKey key = (VolCurveKey) obj;
				int breakTie = interest.compareCodes(key.interest);
				if(!CS) {
					if(breakTie != 0) {
						return breakTie;
					}	
				}
				breakTie = exStyle.compareTo(key.exStyle);
				if(!CS) {
					if(breakTie == 0) {
						breakTie = optStyle.compareTo(key.optStyle);	
					}	
				}
				if(!CS) {
					return breakTie;
				} else {
					return breakTie;
				}
			}
		}
		if(!CS) {
			// Returning 1 sorts this key after an UnderlyingKey sibling in ascending order, and an
			// argument of any other type falls through to the exception.
			if(obj instanceof UnderlyingKey) {
				return 1;	
			}
		}
		throw new IllegalArgumentException(toString() +" should not be the same level as "+ obj.toString());
	}
	
	public Currency getCurrency() {
		return interest;
	}
	
	public ExStyle getExStyle() {
		return exStyle;
	}
	
	public OptStyle getOptionStyle() {
		return optStyle;
	}
}
