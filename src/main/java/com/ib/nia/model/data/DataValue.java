/*
 * Holds an option's implied volatilities at mid, bid, ask and last, together with a method code
 * and a validity flag. serialize and parse round-trip these through semicolon-separated text.
 */
package com.ib.nia.model.data;

import java.text.ParseException;

/**
 * Values computed from an option's mid, bid, ask and last prices (implied volatilities), with the
 * price method its price prefers.
 */
public class DataValue extends TimedValue {

	private final int method;
	private final double mid, bid, ask, last;
	/**
	 * Starts valid. VolatilitySolver leaves out samples that are marked invalid.
	 */
	private boolean valid = true;

	public DataValue(long time, int method, double mid, double bid, double ask, double last) {
		super(time);
		this.method = method;
		this.mid = mid;
		this.bid = bid;
		this.ask = ask;
		this.last = last;
	}

	public int getMethod() {
		return method;
	}

	public double getMid() {
		return mid;
	}

	public double getBid() {
		return bid;
	}

	public double getAsk() {
		return ask;
	}

	public double getLast() {
		return last;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String serialize() {
		// Fields are written as time, method, mid, bid, ask, last, valid, and parse reads them in
		// the same order, so the two must change together. NaN survives the round trip as "NaN".
		return getTime() + ";" + method + ";" + mid + ";" + bid + ";" + ask + ";" + last + ";" + valid;
	}

	public static DataValue parse(String s) throws ParseException {
		try {
			String[] f = s.split(";");
			DataValue v = new DataValue(Long.parseLong(f[0]), Integer.parseInt(f[1]), Double.parseDouble(f[2]),
					Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]));
			// parseBoolean yields false for anything but "true", in any case, so a garbled flag
			// reads as invalid instead of failing.
			v.setValid(Boolean.parseBoolean(f[6]));
			return v;
		} catch (RuntimeException e) {
			// Too few fields, a bad number, or a null string (through the split) all end here as a
			// ParseException at offset 0.
			throw new ParseException(s, 0);
		}
	}

	@Override
	public String toString() {
		return serialize();
	}
}
