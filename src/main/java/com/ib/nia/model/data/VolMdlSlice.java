package com.ib.nia.model.data;

/**
 * An expiry's volatility by strike, as of a time.
 */
public interface VolMdlSlice {

	long getTime();

	double getVolatility(double strike);
}
