/*
 * Holds a dividend amount with an optional pay date; toString writes it as amount&payDate, or the
 * amount alone when the date is null, and parse reads that form back.
 */
package com.ib.jolt.ref.dividend;

import com.ib.jolt.ref.time.ExpiryDate;

import java.text.ParseException;

public class DividendAmount {
	private double m_dividend;
	private ExpiryDate m_payDate;
	
	public DividendAmount(double dividend, ExpiryDate payDate) {
		m_dividend = dividend;
		m_payDate = payDate;
	}
	
	public double getAmount() { return m_dividend; }
	public void setAmount(double amount) { m_dividend = amount; }
	
	public ExpiryDate getDate() { return m_payDate; }
	public void setDate(ExpiryDate date) { m_payDate = date; }

	@Override
	public String toString() {
		return m_payDate == null ? Double.toString(m_dividend) : m_dividend + "&" + m_payDate.toParsableString();
	}

	/**
	 * Without an "&" the split yields one element, so "2.5" parses to amount 2.5 with a null date.
	 */
	public static DividendAmount parse(String s) throws ParseException {
		String[] parsed = s.split("&");
		if (parsed.length > 1)
			return new DividendAmount(
					Double.parseDouble(parsed[0]),
					new ExpiryDate(parsed[1]));
		
		return new DividendAmount( Double.parseDouble(s), null);
	}

}
