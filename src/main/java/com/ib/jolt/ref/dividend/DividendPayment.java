/*
 * Pairs an expiry date key with a DividendAmount value, giving display strings, expiry-based
 * comparison and equality, and the date-window test the schedules use.
 */
package com.ib.jolt.ref.dividend;

import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;

import java.util.GregorianCalendar;

public class DividendPayment extends KeyValue {

	public DividendPayment(ExpiryDate expiry, DividendAmount dividend) {
		super(expiry, dividend);
	}

	public String getPayDate() {
		ExpiryDate payDate = ((DividendAmount)getValue()).getDate();
		return payDate == null ? "" : payDate.toDisplayString();
	}

	public String getExpiryDate() {
		ExpiryDate expDate = ((ExpiryDate)getKey());
		return expDate == null ? "" : expDate.toDisplayString();
	}

	/**
	 * Returns 1 when the argument's expiry is later than this one's, -1 when earlier, and 0
	 * otherwise; a non-DividendPayment argument throws ClassCastException.
	 */
	public int compareByExpiry( Object obj) throws ClassCastException {
		if( !(obj instanceof DividendPayment))
			throw new ClassCastException();

		ExpiryDate ex = (ExpiryDate)((DividendPayment)obj).getKey();
		return ex.isLaterThan( (ExpiryDate)getKey()) ? 1 : ex.isEarlierThan( (ExpiryDate)getKey()) ? -1 : 0;
	}

	/**
	 * Equality looks only at the expiry keys, so two payments with different amounts on the same
	 * expiry are equal.
	 */
	@Override
	public boolean equals( Object obj) {
		if( !(obj instanceof DividendPayment))
			return false;
		DividendPayment p = (DividendPayment)obj;
		return ((ExpiryDate)p.getKey()).equals( getKey());
	}

	@Override
	public String toString() {
		return "DividendPayment: " +
				"m_dividendExpiry [" + getKey() + "], " +
				"m_dividendPayment [" + ((DividendAmount)getValue()).getAmount() + "], " +
				"m_payDate [" + ((DividendAmount)getValue()).getDate() + "], ";
	}

	public boolean isExpiryBetween( GregorianCalendar from, GregorianCalendar to) {
		if( !((ExpiryDate)getKey()).isAfter( from)) return false;
		return !((ExpiryDate)getKey()).isAfter( to);
	}

	/**
	 * True only when x.isAfter(from) holds and x.isAfter(to) does not; isExpiryBetween applies the
	 * same test to this payment's own expiry.
	 */
	public static boolean isDateBetween( ExpiryDate x, GregorianCalendar from, GregorianCalendar to) {
		if( !x.isAfter( from)) return false;
		return !x.isAfter( to);
	}
	
	public double getAmount() {
		return ((DividendAmount)getValue()).getAmount();
	}
}
