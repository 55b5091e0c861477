package com.ib.nia.model;

/**
 * Solves an option model for the volatility that gives the option price set on it.
 */
public interface Calculator {

	/** The implied volatility, starting the search from the guess; NaN when no volatility gives the price. */
	double solveVolatility(double guess);
}
