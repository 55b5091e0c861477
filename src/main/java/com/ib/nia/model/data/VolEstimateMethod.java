package com.ib.nia.model.data;

/** How a vol curve gives the volatility of a strike: from its points, or from its quadratic fit. */
public enum VolEstimateMethod {
	STRIKE, QUADFIT
}
