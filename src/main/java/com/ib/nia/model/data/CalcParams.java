/*
 * Holds an option's calculation inputs as plain mutable fields, with no checks between them.
 */
package com.ib.nia.model.data;

import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.time.ExpiryDate;

/**
 * The parameters an option is calculated with: rate, time to expiry, expiry date, dividends and
 * the underlying's dividend yield.
 */
public class CalcParams {

	/**
	 * Rate and time to expiry start as NaN, so an unset value shows as NaN rather than as a false
	 * zero.
	 */
	private double rate = Double.NaN;
	private double timeToExpiry = Double.NaN;
	/**
	 * Boxed, so null means no computed dividend. Like the schedule and expiry date, it stays null
	 * until set.
	 */
	private Double computedDividend;
	private DividendSchedule dividends;
	private ExpiryDate expiryDate;

	public void setRate(double rate) { this.rate = rate; }
	public double getRate() { return rate; }
	public void setTimeToExpiry(double timeToExpiry) { this.timeToExpiry = timeToExpiry; }
	public double getTimeToExpiry() { return timeToExpiry; }
	public void setComputedDividend(Double computedDividend) { this.computedDividend = computedDividend; }
	public Double getComputedDividend() { return computedDividend; }
	public void setDividends(DividendSchedule dividends) { this.dividends = dividends; }
	public DividendSchedule getDividends() { return dividends; }
	public void setExpiryDate(ExpiryDate expiryDate) { this.expiryDate = expiryDate; }
	public ExpiryDate getExpiryDate() { return expiryDate; }

	@Override
	public String toString() {
		// Writes rate, time, computed dividend, expiry date, then dividends, joined by semicolons,
		// with nulls as "null". This order differs from the field order.
		return rate + ";" + timeToExpiry + ";" + computedDividend + ";" + expiryDate + ";" + dividends;
	}
}
