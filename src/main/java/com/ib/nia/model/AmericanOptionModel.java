package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

import java.util.Properties;

/**
 * Price of an American option on a Cox-Ross-Rubinstein binomial tree: the spot less the present
 * value of its discrete dividends (escrowed), a continuous dividend yield, a flat rate, early
 * exercise at every node. Greeks from the tree's first steps (delta, gamma, theta) and from a
 * volatility bump (vega), in the units of EuropeanOptionModel.
 */
public class AmericanOptionModel extends AbstractOptionModel {

	private static final int STEPS = 300;

	private final boolean index;

	public AmericanOptionModel() {
		this(false);
	}

	/** An index option: its dividends are given as a yield. */
	public AmericanOptionModel(boolean index) {
		this.index = index;
		setExerciseStyle(ExStyle.AMERICAN);
	}

	public boolean isIndex() {
		return index;
	}

	protected double priceForVol(double vol) {
		return priceAndGreeks(vol, null);
	}

	/** The option's price at the volatility, and with greeks the tree's greeks. */
	protected double priceAndGreeks(double vol, GreeksData greeks) {
		double t = getTimeToExpiry();
		if (!(vol > 0) || !(t > 0))
			return calcGreeks(greeks);
		double s = EuropeanOptionModel.escrowedSpot(this);
		double k = getStrike(), r = getRate(), q = getYield();
		boolean call = Right.CALL.equals(getRight());
		double dt = t / STEPS;
		double u = Math.exp(vol * Math.sqrt(dt));
		double d = 1 / u;
		double growth = Math.exp((r - q) * dt);
		double p = (growth - d) / (u - d);
		if (!(p > 0 && p < 1)) // too low a volatility for the tree's steps: its floor, as at vol 0
			return calcGreeks(greeks);
		double disc = Math.exp(-r * dt);
		double[] v = new double[STEPS + 1];
		for (int i = 0; i <= STEPS; i++) {
			double st = s * Math.pow(u, 2 * i - STEPS);
			v[i] = Math.max(0, call ? st - k : k - st);
		}
		double[] step1 = null, step2 = null;
		for (int n = STEPS - 1; n >= 0; n--) {
			for (int i = 0; i <= n; i++) {
				double st = s * Math.pow(u, 2 * i - n);
				double hold = disc * (p * v[i + 1] + (1 - p) * v[i]);
				v[i] = Math.max(hold, call ? st - k : k - st);
			}
			if (n == 2)
				step2 = new double[] { v[0], v[1], v[2] };
			else if (n == 1)
				step1 = new double[] { v[0], v[1] };
		}
		double price = v[0];
		if (greeks != null) {
			double su = s * u, sd = s * d;
			greeks.setDelta((step1[1] - step1[0]) / (su - sd));
			double suu = s * u * u, sdd = s * d * d;
			double deltaUp = (step2[2] - step2[1]) / (suu - s);
			double deltaDown = (step2[1] - step2[0]) / (s - sdd);
			greeks.setGamma((deltaUp - deltaDown) / ((suu - sdd) / 2));
			greeks.setTheta((step2[1] - price) / (2 * dt) / 365.0);
			greeks.setVega((priceForVol(vol + 0.005) - priceForVol(vol - 0.005)) / 0.01 / 100.0);
		}
		return price;
	}

	@Override
	protected void fillProperties(Properties props) {
		super.fillProperties(props);
		props.setProperty("isidx", Boolean.toString(index));
	}
}
