package com.ib.nia.model.data;

/**
 * The implied volatilities last solved for an option, used as the first guess of the next solve:
 * the volatility solved at the nearest price of the option (an underlying price at most 5 %
 * away), or NaN.
 */
public class IVHistory {

	private static final int SIZE = 16;

	private final double[] underlying = new double[SIZE];
	private final double[] price = new double[SIZE];
	private final double[] vol = new double[SIZE];
	private int count = 0;
	private int next = 0;

	public void add(double underlyingPrice, double optionPrice, double volatility, long time) {
		if (Double.isNaN(volatility) || Double.isNaN(optionPrice))
			return;
		underlying[next] = underlyingPrice;
		price[next] = optionPrice;
		vol[next] = volatility;
		next = (next + 1) % SIZE;
		count = Math.min(count + 1, SIZE);
	}

	public double getGuess(double underlyingPrice, double optionPrice) {
		double guess = Double.NaN;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			if (Math.abs(underlying[i] - underlyingPrice) > 0.05 * Math.abs(underlyingPrice))
				continue;
			double d = Math.abs(price[i] - optionPrice);
			if (d < best) {
				best = d;
				guess = vol[i];
			}
		}
		return guess;
	}
}
